/*
 * Enables the privacy check button when the watched button becomes checked and disables it when it
 * becomes unchecked.
 */
package com.kakao.talk.activity.registration;

import android.widget.CompoundButton;

final class TermsCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final TermsActivity activity;

    TermsCheckedChangeListener(TermsActivity TermsActivity) {
        this.activity = TermsActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        this.activity.privacyCheckButton.setEnabled(isChecked);
    }
}
