/*
 * Opens the profile identified by the activity's profile id through ActivityHelper, then closes
 * the mini profile.
 */
package com.kakao.talk.activity.friend;

import android.view.View;

import com.kakao.talk.util.ActivityHelper;

final class ProfileShareClickListener implements View.OnClickListener {
    final MiniProfileActivity activity;

    ProfileShareClickListener(MiniProfileActivity miniProfileActivity) {
        this.activity = miniProfileActivity;
    }

    @Override
    public final void onClick(View view) {
        ActivityHelper.openProfile(this.activity.context, this.activity.profile.getProfileId());
        this.activity.finish();
    }
}
