/*
 * Handles the server's answer to a phone number check: the integer state maps to a
 * PhoneNumberValidity, and only a valid result changes the form, replacing the typed number with
 * the server's formatted version. Other states are ignored here, and onResultCode returns true in
 * every case.
 */
package com.kakao.talk.activity.registration;

import android.os.Message;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;

final class PhoneNumberResultHandler2 extends ServerErrorHandler {
    final PhoneNumberFormActivity activity;

    PhoneNumberResultHandler2(PhoneNumberFormActivity phoneNumberFormActivity) {
        super(true);
        this.activity = phoneNumberFormActivity;
    }

    @Override
    public final boolean onResultCode(int state, ReadableObject obj) {
        PhoneNumberValidity phoneNumberState = PhoneNumberValidity.fromCode(state);
        switch (phoneNumberState) {
            case VALID_PHONE_NUMBER:
                String formattedNumber = obj.getString(SecureStrings.PHONE_NUMBER);
                this.activity.phoneInput.setText(formattedNumber);
                // The cursor goes to the end of the new text; a 13-character number puts it at
                // index 13.
                this.activity.phoneInput.setSelection(formattedNumber.length());
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected final void hideWaitingDialog(Message msg) {
        super.hideWaitingDialog(msg);
    }
}
