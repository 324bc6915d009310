/*
 * Resumes a verification that was left unfinished: it reads the stored verification state code of
 * the connected-account screen and opens the screen for the matching step.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.content.Intent;
import android.view.View;

final class ConnectedVerifyClickListener implements View.OnClickListener {
    final ConnectedKakaoAccountActivity activity;

    ConnectedVerifyClickListener(ConnectedKakaoAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        // fromCode turns the stored code into a state, and each of the four listed states starts
        // its own screen without asking for a result. For example, a stored VerifyingPasswordStep3
        // code opens ChangePasswordStep3Activity. Any state not listed, such as Unknown, matches
        // no case, so the tap does nothing.
        switch (AccountVerificationState.fromCode(this.activity.accountSettings.getVerificationStateCode())) {
            case VerifyingEmailStep2:
                intent = new Intent(this.activity.activity, VerifyEmailStep2Activity.class);
                this.activity.startActivity(intent);
                break;
            case VerifyingEmailStep3:
                intent = new Intent(this.activity.activity, VerifyEmailStep3Activity.class);
                this.activity.startActivity(intent);
                break;
            case VerifyingPasswordStep2:
                intent = new Intent(this.activity.activity, ChangePasswordStep2Activity.class);
                this.activity.startActivity(intent);
                break;
            case VerifyingPasswordStep3:
                intent = new Intent(this.activity.activity, ChangePasswordStep3Activity.class);
                this.activity.startActivity(intent);
                break;
        }
    }
}
