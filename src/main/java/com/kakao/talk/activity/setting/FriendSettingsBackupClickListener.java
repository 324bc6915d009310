/*
 * Starts a friends backup request when tapped, after recording the tap with the activity's
 * trackAction.
 */
package com.kakao.talk.activity.setting;

import android.view.View;

import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.CacheManager;

final class FriendSettingsBackupClickListener implements View.OnClickListener {
    final FriendSettingsActivity activity;

    FriendSettingsBackupClickListener(FriendSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.trackAction(7);
        // Goes on only when CacheManager's external storage check passes and the hidden friends
        // list is not empty; otherwise the tap ends after tracking.
        if (!(CacheManager.getInstance().checkExternalStorage() && !FriendManager.getInstance().getHiddenFriends().isEmpty())) {
            return;
        }

        FriendSettingsBackupCallback listener = new FriendSettingsBackupCallback(this);
        // The waiting dialog opens before the request; FriendSettingsBackupCallback closes it when
        // the reply arrives.
        activity.progressDialog.show(R.string.message_for_waiting_dialog, false);
        activity.requestSender.requestChatInfo(listener);
    }
}
