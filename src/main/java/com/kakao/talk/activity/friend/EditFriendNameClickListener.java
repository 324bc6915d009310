/*
 * Opens the friend name editor for the shown friend and passes the friend's id as extra_friend_id.
 */
package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.view.View;

final class EditFriendNameClickListener implements View.OnClickListener {
    final MiniProfileActivity activity;

    EditFriendNameClickListener(MiniProfileActivity miniProfileActivity) {
        this.activity = miniProfileActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity.getApplicationContext(), FriendEditNameActivity.class);
        intent.putExtra("extra_friend_id", this.activity.friendId);
        // Request code 1 lets the activity's result handling tell this return apart from other
        // requests, such as the chat launch that uses 0.
        this.activity.startActivityForResult(intent, 1);
    }
}
