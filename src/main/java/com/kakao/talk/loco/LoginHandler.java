package com.kakao.talk.loco;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ResultCode;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.network.ReadableUtils;
import com.kakao.talk.util.NotificationCenter;

import java.util.concurrent.CountDownLatch;

/**
 * Receives the LOGIN answer (what=2; during maintenance the maintenance JSON) or a failure
 * (what=1). A success completes the login; anything else drops the session and releases the
 * latch.
 */
final class LoginHandler extends Handler {
    final LocoClient client;
    final CountDownLatch latch;

    LoginHandler(LocoClient client, CountDownLatch latch) {
        // Runs on the client's looper, in line with the client's other handlers.
        super(client.looper);
        this.client = client;
        this.latch = latch;
    }

    @Override
    public final void handleMessage(Message msg) {
        Throwable failure;
        switch (msg.what) {
            case 2:
                try {
                    // The answer may come as a ReadableObject or in another form (the maintenance
                    // JSON); other forms are converted.
                    ReadableObject body = msg.obj instanceof ReadableObject ? (ReadableObject) msg.obj : ReadableUtils.asReadableObject(msg.obj);
                    int status = body.getInt(SecureStrings.KEY_RESULT_CODE);
                    if (status == ResultCode.Success.getCode()) {
                        // On success the latch is handed on and is not counted down here.
                        LocoClient.onLoginComplete(this.client, this.latch);
                        return;
                    }
                    failure = new LocoException("Login refused. " + ResultCode.fromCode(status));
                } catch (Exception e) {
                    // An answer that cannot be read counts as a failure too.
                    failure = e;
                }
                break;
            case 1:
                failure = msg.obj instanceof Throwable ? (Throwable) msg.obj : new LocoException(String.valueOf(msg.obj));
                break;
            default:
                // Other what values leave the latch untouched.
                return;
        }
        AppLogger.warn("Loco", "Login failed. %s", failure);
        // Status and host are cleared and the connection is dropped before the latch is released,
        // so a waiter wakes to a disconnected client.
        LoginStatus.markDisconnected();
        this.client.clearHost();
        this.client.locoConnection.disconnect();
        this.latch.countDown();
        this.client.log("[LoginFailed] " + failure);
        NotificationCenter.getInstance().notifyWithData(LocoClient.EVENT_LOGIN_FAILED, failure);
    }
}
