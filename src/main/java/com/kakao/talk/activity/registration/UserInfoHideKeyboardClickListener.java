/*
 * A tap hides the soft keyboard for the tapped view and then submits the entered user name through
 * the user info screen.
 */
package com.kakao.talk.activity.registration;

import android.view.View;

final class UserInfoHideKeyboardClickListener implements View.OnClickListener {
    final UserInfoFormActivity activity;

    UserInfoHideKeyboardClickListener(UserInfoFormActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.hideSoftInput(view);
        UserInfoFormActivity.submitUserName(activity);
    }
}
