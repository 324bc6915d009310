/*
 * Wraps a call to PhoneNumberFormActivity.confirmPhoneNumber so it can run later as a dialog
 * action. The call uses the number, title and extra text given here, plus the original number and
 * country code held by the PhoneNumberResultHandler.
 */
package com.kakao.talk.activity.registration;

final class ConfirmNumberRunnable implements Runnable {
    final String number;
    final PhoneNumberResultHandler parent;
    final String title;
    final String extra;

    ConfirmNumberRunnable(PhoneNumberResultHandler handler, String number, String title, String extra) {
        this.parent = handler;
        this.number = number;
        this.title = title;
        this.extra = extra;
    }

    @Override
    public final void run() {
        PhoneNumberFormActivity.confirmPhoneNumber(this.parent.activity, this.number, this.parent.originalNumber, this.parent.originalCountryCode, this.title, this.extra);
    }
}
