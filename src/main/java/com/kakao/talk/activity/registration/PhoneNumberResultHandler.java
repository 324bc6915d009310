/*
 * Applies the server's verdict on an entered phone number. It first copies the returned country,
 * number and formatted number into accountSettings, then branches on the PhoneNumberValidity of
 * the result code. Valid or unknown numbers go on to confirmation. Invalid ones get an alert with
 * the server's title and message. When the stored original number differs from the number the
 * server returned, confirmation waits behind a dialog that runs ConfirmNumberRunnable. Hiding the
 * waiting dialog releases the form's submit lock.
 */
package com.kakao.talk.activity.registration;

import android.app.AlertDialog;
import android.os.Message;
import android.view.View;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.network.ReadableObject;

final class PhoneNumberResultHandler extends ServerErrorHandler {
    final PhoneNumberFormActivity activity;
    /**
     * This field and originalNumber are passed on unchanged to confirmPhoneNumber, either directly
     * or through ConfirmNumberRunnable.
     */
    final String originalCountryCode;
    final String originalNumber;

    PhoneNumberResultHandler(PhoneNumberFormActivity activity, String originalNumber, String originalCountryCode) {
        super(true);
        this.activity = activity;
        this.originalNumber = originalNumber;
        this.originalCountryCode = originalCountryCode;
    }

    @Override
    public final boolean onResultCode(int resultCode, ReadableObject obj) {
        String title = obj.getString(SecureStrings.TITLE);
        String alert = obj.getString(SecureStrings.MESSAGE);
        // These settings are written for every result code, invalid ones included, before the
        // switch reads them back.
        this.activity.accountSettings.setCountryCode(obj.getString(SecureStrings.COUNTRY_CODE));
        this.activity.accountSettings.setCountryName(obj.getString(SecureStrings.COUNTRY_NAME));
        this.activity.accountSettings.setPhoneNumber(obj.getString(SecureStrings.PHONE_NUMBER));
        this.activity.accountSettings.setFormattedNumber(obj.getString(SecureStrings.FORMATTED_PHONE_NUMBER));
        this.activity.accountSettings.setValidity(resultCode);

        PhoneNumberValidity validity = PhoneNumberValidity.fromCode(resultCode);
        switch (validity) {
            case VALID_PHONE_NUMBER:
            // Codes that PhoneNumberValidity does not list map to UNKNOWN, so they are handled the
            // same way as a valid number.
            case UNKNOWN:
                String formattedNumber = this.activity.accountSettings.getFormattedNumber();
                // This local reads the original number from accountSettings and shadows the
                // originalNumber field; the field is still what gets passed to confirmPhoneNumber
                // below.
                String originalNumber = this.activity.accountSettings.getOriginalNumber();
                String phoneNumber = this.activity.accountSettings.getPhoneNumber();
                // Confirmation is needed only when both numbers are non-null and differ. For
                // example, a stored 01012345678 against a returned 1012345678 shows the dialog,
                // while null on either side skips it.
                boolean isNeedConfirm = originalNumber != null && phoneNumber != null && !originalNumber.equals(phoneNumber);

                if (!isNeedConfirm) {
                    PhoneNumberFormActivity.confirmPhoneNumber(this.activity, formattedNumber, this.originalNumber, this.originalCountryCode, title, alert);
                } else {
                    // The message shows the number as the server returned it.
                    String errorMsg = String.format(this.activity.getString(R.string.error_message_for_change_phone_number), new Object[]{this.activity.accountSettings.getPhoneNumber()});
                    this.activity.dialogs.show(errorMsg, new ConfirmNumberRunnable(this, formattedNumber, title, alert), null);
                }
                break;
            case INVALID_PHONE_NUMBER:
                View view = PhoneNumberFormActivity.createConfirmDialogView(this.activity.context, alert);
                new AlertDialog.Builder(this.activity.context).setView(view).setTitle(title).setPositiveButton(R.string.OK, null).show();
                break;
            default:
                break;
        }

        // Returns true for every validity case.
        return true;
    }

    @Override
    protected final void hideWaitingDialog(Message msg) {
        super.hideWaitingDialog(msg);
        this.activity.releaseSubmitLock();
    }
}
