/*
 * Opens the user's own profile settings screen, then finishes the mini profile so it does not stay
 * underneath.
 */
package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.activity.setting.ProfileActivity;

final class EditProfileClickListener implements View.OnClickListener {
    final MiniProfileActivity activity;

    EditProfileClickListener(MiniProfileActivity miniProfileActivity) {
        this.activity = miniProfileActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity.context, ProfileActivity.class));
        this.activity.finish();
    }
}
