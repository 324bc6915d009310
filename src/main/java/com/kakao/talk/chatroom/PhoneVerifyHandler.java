/*
 * Handles the result of a phone-number check. For VALID_PHONE_NUMBER or UNKNOWN validity it saves
 * the verify token, nonce and code from the response into user settings and then sends an empty
 * message 0 to nextHandler; other codes change nothing. It returns true for every code.
 */
package com.kakao.talk.chatroom;

import android.os.Handler;
import com.kakao.talk.activity.registration.PhoneNumberValidity;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.SilentServerHandler;
import com.kakao.talk.network.ReadableObject;

final class PhoneVerifyHandler extends SilentServerHandler {
    final Handler nextHandler;
    final PhoneAuthManager owner;

    PhoneVerifyHandler(PhoneAuthManager owner, Handler nextHandler) {
        super(true);
        this.owner = owner;
        this.nextHandler = nextHandler;
    }

    @Override
    public final boolean onResultCode(int resultCode, ReadableObject response) {
        switch(PhoneNumberValidity.fromCode(resultCode)) {
            case VALID_PHONE_NUMBER: 
            case UNKNOWN: {
                // The three values are saved before the message is sent, so its receiver can read
                // them from user settings.
                PhoneAuthManager.getUserSettings().setVerifyToken(response.getString(SecureStrings.VERIFY_TOKEN));
                PhoneAuthManager.getUserSettings().setVerifyNonce(response.getString(SecureStrings.VERIFY_NONCE));
                PhoneAuthManager.getUserSettings().setVerifyCode(response.getString(SecureStrings.VERIFY_CODE));
                // With no nextHandler the values are still saved, but nobody is signalled.
                if(this.nextHandler != null) {
                    this.nextHandler.sendEmptyMessage(0);
                }
                break;
            }
            default:
                break;
        }

        return true;
    }
}
