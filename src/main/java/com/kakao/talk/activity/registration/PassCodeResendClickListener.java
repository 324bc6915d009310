/*
 * Handles the resend tap on the pass code screen. It takes the submit lock first. It then either
 * resends the SMS at once, or, when the stored request count equals
 * PassCodeFormActivity.requestCount on a non-Korean account, asks whether to resend the SMS or
 * request a voice call.
 */
package com.kakao.talk.activity.registration;

import android.app.AlertDialog;
import android.view.View;

import com.kakao.talk.orange.chaosland.R;

final class PassCodeResendClickListener implements View.OnClickListener {
    final PassCodeFormActivity activity;

    PassCodeResendClickListener(PassCodeFormActivity activity2) {
        this.activity = activity2;
    }

    public final void onClick(View view) {
        this.activity.tryAcquireSubmitLock();
        if (this.activity.appPreferences.getAuthRequestCount() != PassCodeFormActivity.requestCount || this.activity.appPreferences.isKoreanAccount()) {
            PassCodeFormActivity.resendAuthCode(this.activity);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(R.string.label_for_resend_passcode);
        // Item order matters: index 0 is SMS and index 1 is voice call, which matches the switch
        // in PassCodeResendDialogListener.
        builder.setItems(new CharSequence[]{this.activity.getString(R.string.label_for_resend_sms), this.activity.getString(R.string.label_for_request_voice_call)}, new PassCodeResendDialogListener(this));
        builder.show();
    }
}
