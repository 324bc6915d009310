/*
 * On tap, hides the soft keyboard for the tapped view and then submits the phone number form.
 */
package com.kakao.talk.activity.registration;

import android.view.View;

final class HideKeyboardClickListener implements View.OnClickListener {
    final PhoneNumberFormActivity activity;

    HideKeyboardClickListener(PhoneNumberFormActivity phoneNumberFormActivity) {
        this.activity = phoneNumberFormActivity;
    }

    @Override
    public final void onClick(View v) {
        // Hiding first means the keyboard is gone before submission starts.
        this.activity.hideSoftInput(v);
        PhoneNumberFormActivity.submitPhoneNumber(this.activity);
    }
}
