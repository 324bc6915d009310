/*
 * Routes a tap on the attached view to the static EditUserUUIDActivity.save, passing the activity
 * it was built with.
 */
package com.kakao.talk.activity.setting;

import android.view.View;

final class EditUserUUIDClickListener implements View.OnClickListener {
    final EditUserUUIDActivity activity;

    EditUserUUIDClickListener(EditUserUUIDActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        EditUserUUIDActivity.save(activity);
    }
}
