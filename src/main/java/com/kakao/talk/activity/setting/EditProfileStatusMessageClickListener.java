/*
 * Forwards a tap on the attached view to the activity's submitStatusMessage, keeping no state
 * besides the activity reference.
 */
package com.kakao.talk.activity.setting;

import android.view.View;

final class EditProfileStatusMessageClickListener implements View.OnClickListener {
    final EditProfileStatusMessageActivity activity;

    EditProfileStatusMessageClickListener(EditProfileStatusMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.submitStatusMessage();
    }
}
