/*
 * Turns the server's reply to the account registration request into the authentication screen's
 * outcome. A success code calls the activity's proceed(), which starts the messenger service and
 * then redirects or finishes. Any other code, or an error message, finishes the activity as
 * canceled, with the result code put in the result data.
 */
package com.kakao.talk.activity.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.kakao.talk.chatroom.ServerResultCode;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ResultCode;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.util.ToastUtils;

final class AuthenticationHandler extends ServerErrorHandler {
    final AuthenticationActivity activity;

    AuthenticationHandler(AuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onResultCode(final int resultCode, ReadableObject response) {
        // Only the three success variants call proceed() and return true; every other code goes
        // through the default branch, finishes the activity and returns false.
        switch (ServerResultCode.fromCode(resultCode)) {
            case Success:
            case SuccessWithDeviceChanged:
            case SuccessSameUser:
                activity.proceed();
                return true;

            default:
                AppLogger.debug("=> %s", resultCode);

                Intent data = new Intent();
                data.putExtra(SecureStrings.KEY_RESULT_CODE, resultCode);
                // The detail string is added only when the response carries it. If reading it
                // throws, the error is logged and the result is still sent without it.
                if (response != null && response.has(SecureStrings.KEY_RESULT_DETAIL)) {
                    try {
                        data.putExtra(SecureStrings.KEY_RESULT_DETAIL, response.getString(SecureStrings.KEY_RESULT_DETAIL));
                    } catch (Exception e) {
                        AppLogger.error(e);
                    }
                }
                activity.setResult(Activity.RESULT_CANCELED, data);
                ToastUtils.clear();
                activity.finish();
        }
        return false;
    }

    @Override
    public final boolean handleError(Message msg) throws MissingDataException {
        // The code sent here is ResultCode.Success's code, alongside RESULT_CANCELED.
        int resultCode = ResultCode.Success.getCode();
        AppLogger.debug("=> %s", resultCode);

        Intent data = new Intent();
        data.putExtra(SecureStrings.KEY_RESULT_CODE, resultCode);
        activity.setResult(Activity.RESULT_CANCELED, data);
        ToastUtils.clear();
        activity.finish();

        // The activity is already finishing when the base class handles the message.
        return super.handleError(msg);
    }
}
