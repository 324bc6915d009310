/*
 * Runs when the registration confirm dialog's button is pressed. It registers the SMS receiver,
 * then asks the phone auth manager to request an auth code with the stored key and value,
 * reporting to the stored handler. Registering first puts the receiver in place before the request
 * goes out.
 */
package com.kakao.talk.activity.registration;

import android.content.DialogInterface;
import android.os.Handler;

import com.kakao.talk.chatroom.PhoneAuthManager;
import com.kakao.talk.application.GlobalApplication;

final class RegistrationConfirmDialogListener implements DialogInterface.OnClickListener {
    final PhoneAuthManager request;
    final Handler handler;
    final String key;
    final String value;

    RegistrationConfirmDialogListener(PhoneAuthManager request2, Handler handler2, String str, String str2) {
        this.request = request2;
        this.handler = handler2;
        this.key = str;
        this.value = str2;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        GlobalApplication.getInstance().registerSmsReceiver();
        this.request.requestAuthCode(this.handler, this.key, this.value);
    }
}
