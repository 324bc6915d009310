/*
 * Handles an authorization request that is retried after failure. A successful response goes to
 * PhoneAuthManager.handleAuthSuccess. On an error, a RetryTask is scheduled five seconds later to
 * call the owner's handleMigrationRetry with retryHandler.
 */
package com.kakao.talk.chatroom;

import android.os.Handler;
import android.os.Message;
import com.kakao.talk.http.ResultCode;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;

final class RetryHandler extends ServerErrorHandler {
    final Handler retryHandler;
    final PhoneAuthManager owner;

    RetryHandler(PhoneAuthManager owner, Handler handler, Handler retryHandler) {
        super(handler);
        this.owner = owner;
        this.retryHandler = retryHandler;
    }

    @Override
    public final boolean onSuccess(ReadableObject response) {
        PhoneAuthManager.handleAuthSuccess(response);
        return true;
    }

    @Override
    public final boolean handleError(Message message) {
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one; each error schedules its own retry.
        new Handler().postDelayed(new RetryTask(this), 5000);
        return false;
    }

    @Override
    public final boolean showErrorAlert(String message, int code) {
        boolean handled = true;
        // UnknownError and ServerError show no alert and report true; every other code gets the
        // parent's alert and its result.
        switch(ResultCode.fromCode(code)) {
            case UnknownError: 
            case ServerError: {
                break;
            }
            default: {
                handled = super.showErrorAlert(message, code);
                break;
            }
        }

        return handled;
    }
}
