/*
 * Collects the phone number, country and optional email that start registration. onCreate picks a
 * country from the SIM, then the locale, then KR. If the device reports its own number, onCreate
 * sends it for registration at once. Submitting validates the email, strips the number to digits
 * and, under the submit lock, stores the country settings and requests device registration.
 * showPhoneNumberConfirm either asks the user to confirm before requesting an SMS code or requests
 * it directly. A country picked on another screen comes back through onActivityResult with request
 * code 100.
 */
package com.kakao.talk.activity.registration;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.chatroom.PhoneAuthManager;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.device.DeviceInfo;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.tracker.Tracker;
import com.kakao.talk.util.CacheManager;
import com.kakao.talk.util.CountryInfo;
import com.kakao.talk.util.InputException;
import com.kakao.talk.util.PhoneNumberFormatter;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;

public class PhoneNumberFormActivity extends BaseRegistrationActivity {
    EditText emailInput;
    private Button countryCodeButton;
    EditText phoneInput;
    CountryInfo country;

    /**
     * Offline, it releases the lock and stops. A non-empty email that fails validation shows an
     * alert and sends nothing, while an empty email is allowed. Example: "(010) 1234-5678" is sent
     * as "01012345678".
     */
    static void submitPhoneNumber(PhoneNumberFormActivity activity) {
        CacheManager.getInstance();
        if (!CacheManager.checkNetwork()) {
            activity.releaseSubmitLock();
        } else {
            String phoneNumber = ((EditTextWithClearButtonWidget) activity.findViewById(R.id.phone_number)).getEditText()
                    .getText().toString();
            String abbr;
            // The alternate code wins when set. This value is stored as the country ISO and also
            // given to the result handler.
            if (StringUtils.isEmpty(activity.country.alternateCode)) {
                abbr = activity.country.code;
            } else {
                abbr = activity.country.alternateCode;
            }
            String email = activity.emailInput.getText().toString();
            // Keeps only the digits of the calling code, so "+82" becomes "82".
            String countryCode = activity.country.callingCode.replaceAll("[^0-9]", "");
            if (!StringUtils.isEmpty(email) && !StringUtils.isValidEmail(email)) {
                new AlertDialog.Builder(activity.self).setMessage(R.string.dialog_for_cmail_fail)
                        .setPositiveButton(R.string.OK, new DialogDismissListener(activity)).show();
            } else {
                String digits = phoneNumber.replaceAll("[^0-9]", "");
                if (!StringUtils.isEmpty(digits) && activity.tryAcquireSubmitLock()) {
                    activity.sendAuthCode(new PhoneNumberResultHandler(activity, abbr, email), digits, abbr, countryCode);
                }
            }
        }
    }

    /**
     * Shows the confirm dialog only when online, the number and token are both non-empty, and the
     * lock was free. Because the lock check comes last, a failed earlier check leaves the lock
     * untouched.
     */
    static void confirmPhoneNumber(PhoneNumberFormActivity activity, String phoneNumber, String registrationToken,
            String countryCode, String dialogTitle, String message) {
        CacheManager.getInstance();
        if (CacheManager.checkNetwork() && !StringUtils.isEmpty(phoneNumber) && !StringUtils.isEmpty(registrationToken)
                && activity.tryAcquireSubmitLock()) {
            showPhoneNumberConfirm(new PhoneNumberRequestCallback(activity), activity.self, phoneNumber, countryCode, true,
                    dialogTitle, message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without saved registration data, the cache is cleaned up before the form is built.
        if (!this.accountSettings.hasRegistrationData()) {
            CacheManager.getInstance();
            CacheManager.cleanup();
        }
        setContentView(R.layout.verification_form_phone_number);
        Button button = (Button) findViewById(R.id.submit);
        EditTextWithClearButtonWidget editTextWithClearButtonWidget = (EditTextWithClearButtonWidget) findViewById(R.id.phone_number);
        this.phoneInput = editTextWithClearButtonWidget.getEditText();
        this.countryCodeButton = (Button) findViewById(R.id.country_codes);
        this.emailInput = (EditText) findViewById(R.id.txt_cmail);
        editTextWithClearButtonWidget.setConfirmButton(button);
        // Input type 3 is the phone class.
        this.phoneInput.setInputType(3);
        // Only the "ausp" build shows the terms box. Paint flag 8 underlines both links.
        if ("ausp".equalsIgnoreCase(GlobalApplication.getInstance().getBuildType())) {
            findViewById(R.id.terms_box).setVisibility(0);
            TextView textView = (TextView) findViewById(R.id.terms_link);
            textView.setPaintFlags(8);
            textView.setOnClickListener(new PhoneNumberTermsLinkListener(this));
            textView = (TextView) findViewById(R.id.privacy_link);
            textView.setPaintFlags(8);
            textView.setOnClickListener(new PhoneNumberPrivacyLinkListener(this));
        }
        try {
            // The SIM country is used when present, else the locale country. If that lookup
            // throws, KR is tried next.
            this.country = PhoneNumberFormatter.getCountry(StringUtils.isEmpty(DeviceInfo.getInstance().getSimCountryIso()) ? DeviceInfo.getInstance().getLocaleCountry() : DeviceInfo.getInstance().getSimCountryIso());
        } catch (InputException e) {
            AppLogger.error(e);
            try {
                this.country = PhoneNumberFormatter.getCountry("KR");
            } catch (InputException e2) {
                AppLogger.error(e2);
            }
        }
        this.countryCodeButton.setText("(" + this.country.callingCode + ") " + this.country.name);
        this.countryCodeButton.setOnClickListener(new CountryCodeClickListener(this));
        button.setOnClickListener(new HideKeyboardClickListener(this));
        this.phoneInput.setOnEditorActionListener(new EditorActionListener(this));
        // A number the device reports is stripped to digits and sent right away with the chosen
        // country. It goes through a different handler than manual submit, and no submit lock is
        // taken for it.
        String phoneNumber = DeviceInfo.getInstance().getPhoneNumber();
        if (!StringUtils.isEmpty(phoneNumber)) {
            phoneNumber = phoneNumber.replaceAll("[^0-9]", "");
        }
        String abbr = StringUtils.isEmpty(this.country.alternateCode) ? this.country.code : this.country.alternateCode;
        String replaceAll = this.country.callingCode.replaceAll("[^0-9]", "");
        Handler detectedNumberHandler = new PhoneNumberResultHandler2(this);
        if (!StringUtils.isEmpty(phoneNumber)) {
            sendAuthCode(detectedNumberHandler, phoneNumber, abbr, replaceAll);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applied on every resume so the button shows the current country.
        this.countryCodeButton.setText("(" + this.country.callingCode + ") " + this.country.name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request 100 and a "country" extra changes the country. The phone
        // field is then cleared, since its number was typed for the old country. A failed lookup
        // is logged and the previous country is kept.
        if (resultCode == -1) {
            switch (requestCode) {
                case 100:
                    if (data.hasExtra("country")) {
                        try {
                            this.country = PhoneNumberFormatter.getCountry(data.getStringExtra("country"));
                            this.countryCodeButton.setText("(" + this.country.callingCode + ") " + this.country.name);
                            this.phoneInput.setText("");
                            return;
                        } catch (Exception e) {
                            AppLogger.error(e);
                            return;
                        }
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Clears stored registration info, saves the ISO as both account and device country along with
     * the calling code, then requests device registration. Offline or with an empty number it does
     * nothing, and it never touches the submit lock.
     */
    private void sendAuthCode(Handler handler, String phoneNumber, String abbr, String countryCode) {
        CacheManager.getInstance();
        if (CacheManager.checkNetwork() && !StringUtils.isEmpty(phoneNumber)) {
            this.accountSettings.clearRegistrationInfo();
            this.accountSettings.setCountryIso(abbr);
            this.accountSettings.setDeviceCountryIso(abbr);
            this.accountSettings.setCallingCode(countryCode);
            this.accountSettings.saveRegistrationInfo();
            ChatRequestSender.getInstance();
            ChatRequestSender.requestDeviceRegistration(handler, phoneNumber);
        }
    }

    /**
     * With showDialog true, it records page J003 and shows a dialog whose OK requests the code
     * through the auth manager, while Cancel and back-out go to the activity listeners. With
     * false, the code is requested at once.
     */
    public static void showPhoneNumberConfirm(Handler handler, Activity activity, String phoneNumber, String countryCode, boolean showDialog, String dialogTitle, String message) {
        PhoneAuthManager instance = PhoneAuthManager.getInstance();
        if (showDialog) {
            Tracker.getInstance().recordPage("J003");
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(createConfirmDialogView(activity, message));
            builder.setTitle(dialogTitle);
            builder.setPositiveButton(R.string.OK, new RegistrationConfirmDialogListener(instance, handler, phoneNumber, countryCode));
            builder.setNegativeButton(R.string.Cancel, new ActivityRetryDialogListener(activity));
            builder.setOnCancelListener(new ActivityCancelListener(activity));
            builder.show();
            return;
        }
        instance.requestAuthCode(handler, phoneNumber, countryCode);
    }

    static View createConfirmDialogView(Activity activity, String message) {
        // The number shown comes from app preferences, not from the phoneNumber the caller passed
        // in.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_auth_phone_number, null);
        ((TextView) inflate.findViewById(R.id.phone_number)).setText(AppPreferences.getInstance().getFormattedNumber());
        ((TextView) inflate.findViewById(R.id.message)).setText(message);
        return inflate;
    }

    @Override
    public final String getPageId() {
        return "J001";
    }
}
