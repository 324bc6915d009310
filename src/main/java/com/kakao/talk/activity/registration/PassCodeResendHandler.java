/*
 * Server callback for a pass code resend request. On success it shows a sent message in the
 * waiting dialog. When the request finishes, it releases the submit lock taken by the resend tap.
 */
package com.kakao.talk.activity.registration;

import android.os.Message;

import com.kakao.talk.chatroom.ServerResultCode;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.orange.chaosland.R;

final class PassCodeResendHandler extends ServerErrorHandler {
    final PassCodeFormActivity activity;

    PassCodeResendHandler(PassCodeFormActivity activity2) {
        this.activity = activity2;
    }

    @Override
    protected final void onFinish(Message message) {
        // The base class finish step runs first; after that the lock is freed so the screen's
        // buttons can submit again.
        super.onFinish(message);
        this.activity.releaseSubmitLock();
    }

    @Override
    public final boolean onResultCode(int i, ReadableObject readableObject) {
        switch (ServerResultCode.fromCode(i)) {
            case Success:
                this.activity.waitingDialog.showMessage(R.string.message_for_success_resend_auth_sms);
                break;
        }
        return false;
    }
}
