/*
 * Handles the result of an authorization request by mapping its integer code through
 * ServerResultCode. Success, SuccessWithDeviceChanged and SuccessSameUser hand the raw code and
 * the response to the owner's handleAuthorized, and every other code is ignored. Each of the three
 * overrides returns true, and the two error hooks show nothing themselves.
 */
package com.kakao.talk.chatroom;

import android.os.Handler;
import android.os.Message;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.util.CacheManager;

final class AuthResultHandler extends ServerErrorHandler {
    final PhoneAuthManager owner;

    AuthResultHandler(PhoneAuthManager owner, Handler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public final boolean onResultCode(int resultCode, ReadableObject response) throws DataTypeException, MissingDataException {
        // Codes with no constant arrive as UNDEFINED and reach default, as does
        // SuccessWithAuthorized.
        switch(ServerResultCode.fromCode(resultCode)) {
            case Success: {
                CacheManager.getInstance().resetDataStores();
            }
            // Success resets the data stores and then continues like the other success codes.
            case SuccessWithDeviceChanged: 
            case SuccessSameUser: {
                // The raw int is passed on, for example 11 for SuccessWithDeviceChanged, not the
                // enum constant.
                this.owner.handleAuthorized(resultCode, response);
                break;
            }
            default:
                break;
        }

        return true;
    }

    @Override
    public final boolean showErrorAlert(String message, int code) {
        return true;
    }

    @Override
    public final boolean handleError(Message message) {
        return true;
    }
}
