/*
 * Server callback for submitting the pass code. Success and same-user success both move the screen
 * on through onAuthCodeVerified. A device-changed success first shows a mismatch alert, and that
 * alert's callback does the same. The submit lock is released when the request finishes.
 */
package com.kakao.talk.activity.registration;

import android.os.Message;

import com.kakao.talk.chatroom.ServerResultCode;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ToastUtils;

final class PassCodeResultHandler extends ServerErrorHandler {
    final PassCodeFormActivity activity;

    PassCodeResultHandler(PassCodeFormActivity activity2) {
        super(true);
        this.activity = activity2;
    }

    @Override
    protected final void onFinish(Message message) {
        super.onFinish(message);
        this.activity.releaseSubmitLock();
    }

    @Override
    public final boolean onResultCode(int i, ReadableObject readableObject) {
        ServerResultCode fromCode = ServerResultCode.fromCode(i);
        switch (fromCode) {
            case SuccessSameUser:
            case Success:
                PassCodeFormActivity.onAuthCodeVerified(this.activity);
                return true;
            case SuccessWithDeviceChanged:
                ToastUtils.alert(R.string.error_message_for_mismatch_device, new PassCodeMismatchRunnable(this));
                break;
        }
        // Any other code, and the device-changed case after its alert is queued, also returns
        // true.
        return true;
    }
}
