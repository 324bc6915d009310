/*
 * View click listener that opens the status message editor from the profile screen for a result.
 */
package com.kakao.talk.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class OpenStatusMessageListener
        implements View.OnClickListener {
    final ProfileActivity profileActivity;
    final Activity context;

    OpenStatusMessageListener(ProfileActivity activity, Activity activityContext) {
        this.profileActivity = activity;
        this.context = activityContext;
    }

    @Override
    public final void onClick(View v) {
        // Uses request code 100, the same code the name editor uses, so the two results share one
        // code in onActivityResult.
        this.profileActivity.startActivityForResult(new Intent(this.context, EditProfileStatusMessageActivity.class), 100);
    }
}
