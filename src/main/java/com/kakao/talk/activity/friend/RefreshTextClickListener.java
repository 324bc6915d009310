/*
 * On click, shows the activity's waiting dialog, logs action 11, and starts a friends sync. Its
 * RefreshTextCallback later updates statusText and dismisses that dialog, so the dialog must be
 * shown before the request.
 */
package com.kakao.talk.activity.friend;

import android.view.View;
import android.widget.TextView;

import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.orange.chaosland.R;

final class RefreshTextClickListener implements View.OnClickListener {
    final SettingFriendsListActivity activity;
    final TextView statusText;

    RefreshTextClickListener(SettingFriendsListActivity settingFriendsListActivity, TextView textView) {
        this.activity = settingFriendsListActivity;
        this.statusText = textView;
    }

    @Override
    public final void onClick(View view) {
        this.activity.progressDialog.show(R.string.message_for_waiting_dialog, false);
        this.activity.logAction(11, false);
        FriendManager.getInstance().syncFriends(new RefreshTextCallback(this), true);
    }
}
