/*
 * Drives the SMS code step of registration. The user enters a code of up to four digits, which is
 * sent for verification under the submit lock, and can ask for a new code. onAuthCodeVerified
 * either continues or restarts registration depending on whether the current member is verified. A
 * new code can be requested only after a three-minute window measured from the last login time. An
 * SMS receiver is registered for the activity's lifetime, and its event handler is given the code
 * field.
 */
package com.kakao.talk.activity.registration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.chatroom.PhoneAuthManager;
import com.kakao.talk.chatroom.OnboardingStep;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ResultCode;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.receiver.SmsReceiver;
import com.kakao.talk.util.ActivityHelper;
import com.kakao.talk.util.CacheManager;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.util.TimeFormatUtils;
import com.kakao.talk.util.ToastUtils;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;

public class PassCodeFormActivity extends BaseRegistrationActivity {
    static int requestCount = 0;
    PhoneAuthManager authManager;
    private Button requestSmsButton;
    Handler handler = new PassCodeResultHandler(this);

    /**
     * A verified current member is marked TermsDone and registration continues behind a waiting
     * dialog. Otherwise registration restarts and this screen finishes.
     */
    static void onAuthCodeVerified(PassCodeFormActivity activity) {
        if (activity.accountSettings.isCurrentMemberVerified(activity.accountSettings.getMemberId())) {
            activity.dialogHelper.showWaitingDialog(R.string.message_for_waiting_dialog, false);
            activity.accountSettings.setLoginState(OnboardingStep.TermsDone);
            ActivityHelper.continueRegistration(activity.self);
        } else {
            ActivityHelper.restartRegistration(activity.self);
            activity.finish();
        }
    }

    /**
     * Sends the typed code only when the network is up, the field is non-empty and the submit lock
     * was free. Offline or empty input leaves the lock untouched, and after a send the lock stays
     * held here.
     */
    static void submitAuthCode(PassCodeFormActivity activity) {
        CacheManager.getInstance();
        if (CacheManager.checkNetwork()) {
            String authCode = ((EditTextWithClearButtonWidget) activity.findViewById(R.id.auth_code)).getEditText()
                    .getText().toString();
            if (!StringUtils.isEmpty(authCode) && activity.tryAcquireSubmitLock()) {
                activity.authManager.verifyPassCode(activity.handler, authCode);
            }
        }
    }

    /**
     * Within three minutes of the last request, a toast shows when it was made and the lock is
     * released. After that, the stored number is sent for a new code with showDialog false, so no
     * confirm dialog appears. Offline, the lock is released and nothing is sent.
     */
    static void resendAuthCode(PassCodeFormActivity activity) {
        CacheManager.getInstance();
        if (CacheManager.checkNetwork()) {
            // Read up front so the toast can format the time of the last request.
            long requestTime = activity.accountSettings.getLastLoginTime();
            if (!activity.isAuthCodeExpired()) {
                ToastUtils.alert(String.format(activity.getString(R.string.error_message_for_auth_sms_time_limit),
                        TimeFormatUtils.formatDateTimeMillis(requestTime)), null, false);
                activity.releaseSubmitLock();
            } else {
                PhoneNumberFormActivity.showPhoneNumberConfirm(new PassCodeResendHandler(activity), activity.self,
                        activity.accountSettings.getPhoneNumber(), activity.accountSettings.getCountryCode(), false,
                        null, null);
            }
        } else {
            activity.releaseSubmitLock();
        }
    }

    // Listed countries or allowed accounts may request an SMS unless blocked; always once the code has expired
    static boolean canRequestSms(PassCodeFormActivity activity) {
        // Example: a blocked account with ISO US gets false until three minutes past its last
        // login time, then true, because the expiry test sits outside the blocking condition.
        return ("US".equals(activity.accountSettings.getCountryIso()) || "SA".equals(activity.accountSettings.getCountryIso())
                || "QA".equals(activity.accountSettings.getCountryIso()) || "AE".equals(activity.accountSettings.getCountryIso())
                || "KW".equals(activity.accountSettings.getCountryIso()) || "IN".equals(activity.accountSettings.getCountryIso())
                || "VN".equals(activity.accountSettings.getCountryIso()) || "PH".equals(activity.accountSettings.getCountryIso())
                || "BR".equals(activity.accountSettings.getCountryIso()) || "MY".equals(activity.accountSettings.getCountryIso())
                || "EG".equals(activity.accountSettings.getCountryIso()) || "CN".equals(activity.accountSettings.getCountryIso())
                || "TH".equals(activity.accountSettings.getCountryIso()) || "CL".equals(activity.accountSettings.getCountryIso())
                || "BR".equals(activity.accountSettings.getCountryIso())
                || activity.accountSettings.isSmsRequestAllowed()) && !activity.accountSettings.isSmsRequestBlocked()
                || activity.isAuthCodeExpired();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.authManager = PhoneAuthManager.getInstance();
        setContentView(R.layout.verification_form_sms_auth);
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.message_for_input_passcode, this.accountSettings.getFormattedNumber()));
        this.requestSmsButton = (Button) findViewById(R.id.request_sms);
        ((ImageButton) findViewById(R.id.go_phone_number)).setOnClickListener(new PassCodeChangeNumberClickListener(this));
        EditTextWithClearButtonWidget editTextWithClearButtonWidget = (EditTextWithClearButtonWidget) findViewById(R.id.auth_code);
        EditText authCodeInput = editTextWithClearButtonWidget.getEditText();
        Button submitButton = (Button) findViewById(R.id.submit);
        // Input type 2 is the number class, and the length filter caps the code at four
        // characters.
        authCodeInput.setInputType(2);
        authCodeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        // Submit starts disabled and is handed to the widget as its confirm button.
        submitButton.setEnabled(false);
        editTextWithClearButtonWidget.setConfirmButton(submitButton);
        submitButton.setOnClickListener(new PassCodeSubmitClickListener(this));
        authCodeInput.setOnClickListener(new PassCodeShowKeyboardClickListener(this));
        authCodeInput.setOnEditorActionListener(new PassCodeEditorActionListener(this));
        this.requestSmsButton.setOnClickListener(new PassCodeResendClickListener(this));
        showSoftInput(authCodeInput);
        // The SMS event handler is given the code field. The receiver registered next is
        // unregistered in onDestroy.
        registerEventHandler(SmsReceiver.SMS_RECEIVED_EVENT, new PassCodeEditTextHandler(this, authCodeInput));
        GlobalApplication.getInstance().registerSmsReceiver();
    }

    // The sent code is valid for three minutes
    final boolean isAuthCodeExpired() {
        // Example: with last login time T, the code counts as expired once the clock passes T +
        // 180000 ms; at exactly T + 180000 it is still valid.
        return this.accountSettings.getLastLoginTime() + 180000L < System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK: request 0 also completes registration, and every OK result finishes
        // this screen. A cancel that carries data shows the server error from its extras, with the
        // code defaulting to Success.
        if (resultCode == -1) {
            if (requestCode == 0) {
                ActivityHelper.completeRegistration((Context) this);
            }
            finish();
        } else if (resultCode == 0 && data != null) {
            int intExtra = data.getIntExtra(SecureStrings.KEY_RESULT_CODE, ResultCode.Success.getCode());
            String stringExtra = data.getStringExtra(SecureStrings.KEY_RESULT_DETAIL);
            ServerErrorHandler serverErrorHandler = new ServerErrorHandler();
            try {
                serverErrorHandler.showErrorAlert(stringExtra, intExtra);
            } catch (Exception e) {
                AppLogger.error(e);
            }
        }
        // Released after every result, including cancels without data, so the form can be
        // submitted again.
        releaseSubmitLock();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the receiver registration in onCreate.
        GlobalApplication.getInstance().unregisterSmsReceiver();
    }

    @Override
    public final String getPageId() {
        return "J004";
    }
}
