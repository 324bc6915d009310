/*
 * Forwards a tap on the attached view to the activity's submitName, so the button and the keyboard
 * action share one submit path.
 */
package com.kakao.talk.activity.setting;

import android.view.View;

final class EditProfileNameDoneClickListener implements View.OnClickListener {
    final EditProfileNameActivity activity;

    EditProfileNameDoneClickListener(EditProfileNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.submitName();
    }
}
