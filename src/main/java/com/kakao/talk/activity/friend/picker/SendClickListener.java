/*
 * Send-button handler for the broadcast picker that branches on the visible tab. On the friend
 * tab, exactly one selected friend goes straight to a new chat room. Any other count opens a
 * chooser between direct chats and a group chat, built from SendTypeAdapter and
 * SendTypeDialogListener. On the chat room tab it sends to the selected room, and any exception is
 * logged and shown as an error toast.
 */
package com.kakao.talk.activity.friend.picker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;

import com.kakao.talk.activity.chat.FriendChatTarget;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ToastUtils;

final class SendClickListener implements View.OnClickListener {
    final BaseBroadcastFriendsPickerActivity activity;

    SendClickListener(BaseBroadcastFriendsPickerActivity target) {
        super();
        this.activity = target;
    }

    @Override
    public final void onClick(View v) {
        switch (activity.pager.getCurrentItem()) {
            case 0: {
                // The selection list is rebuilt on each getSelectedFriends call, here and again on
                // the next line.
                if (activity.pickerFragment.getSelectedFriends().size() == 1) {
                    activity.sendToNewChatRoom(new long[]{((FriendChatTarget) activity.pickerFragment.getSelectedFriends().get(0)).getId()});
                } else {
                    // Item 0 is the direct-chat option, and its title takes the limit 10; the
                    // adapter disables that row once the limit is reached.
                    String[] items = {
                            activity.getString(R.string.title_for_send_to_direct_chat, Integer.valueOf(10)),
                            activity.getString(R.string.title_for_send_to_group_chat)
                    };
                    DialogInterface.OnClickListener listener = new SendTypeDialogListener(this);
                    ListAdapter adapter = new SendTypeAdapter(this, activity, items);
                    new AlertDialog.Builder(activity.self).setTitle(R.string.title_for_send_type).setAdapter(adapter, listener).show();
                }
                break;
            }
            case 1: {
                try {
                    // Errors from the room lookup or the send are caught as Exception, so they end
                    // in a toast instead of propagating.
                    activity.sendToChatRoom(activity.chatRoomHolder.getSelectedRoom());
                } catch (Exception e) {
                    AppLogger.error(e);
                    ToastUtils.showError();
                }
                break;
            }
        }
    }
}
