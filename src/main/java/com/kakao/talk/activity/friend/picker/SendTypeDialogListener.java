/*
 * Handles a pick in the send-type chooser. It collects the selected friends' ids into an array,
 * then passes them to sendToFriends for item 0 or to sendToNewChatRoom for item 1.
 */
package com.kakao.talk.activity.friend.picker;

import android.content.DialogInterface;

import com.kakao.talk.activity.chat.FriendChatTarget;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ToastUtils;

import java.util.List;

final class SendTypeDialogListener implements DialogInterface.OnClickListener {
    final SendClickListener parent;

    SendTypeDialogListener(SendClickListener listener) {
        this.parent = listener;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        List<FriendChatTarget> selected = parent.activity.pickerFragment.getSelectedFriends();
        long[] friendIds = new long[selected.size()];
        for (int i = 0; i < selected.size(); i++) {
            friendIds[i] = selected.get(i).getId();
        }
        switch (which) {
            case 0: {
                // Rechecked at click time: over the limit, only a toast naming the limit 10
                // appears and nothing is sent.
                if (BaseBroadcastFriendsPickerActivity.isMaxLimitReached(parent.activity)) {
                    ToastUtils.showText(parent.activity.getString(R.string.message_for_add_friends_max_limit, Integer.valueOf(10)), 0);
                } else {
                    parent.activity.sendToFriends(friendIds);
                }
                break;
            }
            case 1: {
                try {
                    // Exceptions are logged and shown as an error toast, and the picker stays
                    // open.
                    parent.activity.sendToNewChatRoom(friendIds);
                } catch (Exception e) {
                    AppLogger.error(e);
                    ToastUtils.showError();
                }
                break;
            }
        }
    }
}
