/*
 * View click listener that opens the profile name editor for a result.
 */
package com.kakao.talk.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class OpenNameEditListener
        implements View.OnClickListener {
    final ProfileActivity profileActivity;
    final Activity context;

    OpenNameEditListener(ProfileActivity activity, Activity context) {
        this.profileActivity = activity;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        // Started from the profile activity, so request code 100 comes back to that activity's
        // onActivityResult.
        this.profileActivity.startActivityForResult(new Intent(this.context, EditProfileNameActivity.class), 100);
    }
}
