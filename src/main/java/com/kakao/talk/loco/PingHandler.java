package com.kakao.talk.loco;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.log.AppLogger;

/**
 * Receives the answer to a PING. A failed ping ends the session, so the next request logs in
 * again.
 */
final class PingHandler extends Handler {
    final LocoClient client;
    final String reason;

    PingHandler(LocoClient client, String reason) {
        // Runs on the client's looper.
        super(client.looper);
        this.client = client;
        this.reason = reason;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 2) {
            AppLogger.dev("Loco", "Ping OK. reason:%s", this.reason);
        } else if (msg.what == 1) {
            // The ping reason is logged. Closing the connection and marking disconnected makes the
            // next request log in again.
            this.client.log("[PingFailed] [reason:" + this.reason + "] " + msg.obj);
            this.client.locoConnection.disconnect();
            LoginStatus.markDisconnected();
        }
    }
}
