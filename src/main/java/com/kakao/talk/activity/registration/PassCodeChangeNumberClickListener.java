/*
 * Handles the change-number tap on the pass code screen: it hides the keyboard, opens the phone
 * number form and finishes the pass code screen, which takes it off the back stack.
 */
package com.kakao.talk.activity.registration;

import android.content.Intent;
import android.view.View;

final class PassCodeChangeNumberClickListener implements View.OnClickListener {
    final PassCodeFormActivity activity;

    PassCodeChangeNumberClickListener(PassCodeFormActivity activity2) {
        this.activity = activity2;
    }

    public final void onClick(View view) {
        this.activity.hideSoftInput(view);
        this.activity.startActivity(new Intent(this.activity.activity, PhoneNumberFormActivity.class));
        this.activity.activity.finish();
    }
}
