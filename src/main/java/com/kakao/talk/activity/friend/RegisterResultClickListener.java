/*
 * Sends a register-friend request for the shown friend. The paired RegisterResultListener closes
 * the profile only when the server reports success.
 */
package com.kakao.talk.activity.friend;

import android.view.View;

import com.kakao.talk.chatroom.FriendManager;

final class RegisterResultClickListener implements View.OnClickListener {
    final MiniProfileActivity activity;

    RegisterResultClickListener(MiniProfileActivity miniProfileActivity) {
        this.activity = miniProfileActivity;
    }

    @Override
    public final void onClick(View view) {
        // The result listener keeps this object to reach the activity when the reply arrives.
        RegisterResultListener registerResultListener = new RegisterResultListener(this);
        FriendManager.getInstance().registerFriend(registerResultListener, this.activity.friend);
    }
}
