/*
 * Server-response callbacks for the main screen, built on SilentServerHandler. Success queues
 * EventRunnable on the remote queue and may refresh favourite friends; the waiting-dialog hooks
 * show a first-loading notice only while the settings first-loading flag is set, and hiding it
 * rebuilds the tabs. onFinish reloads the chat rooms and, unless built-in emoticons are marked
 * created, sends an empty message to the activity's waitHandler.
 */
package com.kakao.talk.activity.main;

import android.os.Message;

import com.kakao.talk.chatroom.ChatRoomManager;
import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.http.SilentServerHandler;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.shop.model.ShopPreferences;
import com.kakao.talk.util.TaskQueue;

final class MainEventHandler extends SilentServerHandler {
    final MainTabActivity activity;

    MainEventHandler(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onSuccess(ReadableObject result) {
        TaskQueue.getInstance().postRemote(new EventRunnable(this));
        if (!this.activity.settings.hasSyncedFavorites() && AppPreferences.getInstance().canFavoriteFriends()) {
            FriendManager.getInstance().refreshFavoriteFriends();
        }
        return true;
    }

    @Override
    protected final void showWaitingDialog(Message msg) {
        // Later loads show no dialog, yet hideWaitingDialog still dismisses and rebuilds the tabs.
        if (this.activity.settings.isFirstLoading()) {
            this.activity.dialogUtils.showWaitingDialog(R.string.message_for_first_loading, false);
        }
    }

    @Override
    protected final void hideWaitingDialog(Message msg) {
        this.activity.dialogUtils.dismissWaitingDialog();
        this.activity.initMainTabs();
    }

    @Override
    protected final void onFinish(Message msg) {
        this.activity.dialogUtils.dismissWaitingDialog();
        ChatRoomManager.getInstance().release();
        ChatRoomManager.getInstance().loadWithDialog(this.activity.dialogUtils);
        AppLogger.debug("MAKE BUILT-IN EMOTICONS");
        // When the flag has never been stored, the false default also sends the empty message to
        // waitHandler.
        if (!ShopPreferences.getInstance().getBoolean(SecureStrings.BUILT_IN_EMOTICONS_CREATED, false)) {
            this.activity.waitHandler.sendEmptyMessage(0);
        }
    }
}
