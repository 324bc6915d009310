/*
 * Acts on the server's result code after a phone number is submitted and moves the registration
 * flow forward. A plain success closes the form and opens the passcode form. Success with
 * authorization skips the passcode: it unregisters the SMS receiver, starts the messenger service
 * and opens the main screen. The daily SMS limit still leads to the passcode form when the saved
 * login id passes PhoneAuthManager.isValidCode. When the waiting dialog hides, the form's submit
 * lock is released.
 */
package com.kakao.talk.activity.registration;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.chatroom.OnboardingStep;
import com.kakao.talk.chatroom.PhoneAuthManager;
import com.kakao.talk.chatroom.ServerResultCode;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.service.MessengerService;
import com.kakao.talk.util.ActivityHelper;

final class PhoneNumberRequestCallback extends ServerErrorHandler {
    final PhoneNumberFormActivity activity;

    PhoneNumberRequestCallback(PhoneNumberFormActivity PhoneNumberFormActivity) {
        super(true);
        this.activity = PhoneNumberFormActivity;
    }

    @Override
    public final boolean onResultCode(int resultCode, ReadableObject obj) {
        // The raw integer is mapped to a ServerResultCode before the switch below.
        ServerResultCode code = ServerResultCode.fromCode(resultCode);

        // Any exception while reading the message is logged, so the result-code handling below
        // still runs.
        try {
            if (obj.has(SecureStrings.MESSAGE)) {
                obj.get(SecureStrings.MESSAGE);
            }
        } catch (Exception e) {
            AppLogger.error(e);
        }

        switch (code) {
            case Success:
                this.activity.context.finish();
                this.activity.context.startActivity(new Intent(this.activity.context, PassCodeFormActivity.class));
                return true;
            case SuccessWithAuthorized:
                GlobalApplication.getInstance().unregisterSmsReceiver();
                this.activity.startService(new Intent(this.activity.context, MessengerService.class));
                ActivityHelper.startMainActivity((Context) this.activity.context);
                this.activity.finish();
                return true;
            case ExceedDailyRequestLimitSMS:
                // The onboarding step is saved as PhoneNumberDone before the passcode form opens,
                // so the stored state matches the screen that comes next.
                if (PhoneAuthManager.isValidCode(this.activity.accountSettings.getLastLoginId())) {
                    this.activity.accountSettings.setLoginState(OnboardingStep.PhoneNumberDone);
                    this.activity.context.finish();
                    this.activity.context.startActivity(new Intent(this.activity.context, PassCodeFormActivity.class));
                }
                // This case returns false whether or not it moved on to the passcode form; every
                // other case returns true.
                return false;
            // Any other code gets no action here and returns true.
            default:
                return true;
        }
    }

    @Override
    protected final void hideWaitingDialog(Message msg) {
        super.hideWaitingDialog(msg);
        this.activity.releaseSubmitLock();
    }
}
