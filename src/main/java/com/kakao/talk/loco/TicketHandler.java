package com.kakao.talk.loco;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ResultCode;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.network.ReadableUtils;
import com.kakao.talk.vox.manager.VoxManager;

import java.util.concurrent.CountDownLatch;

/**
 * Receives the BUY answer of the ticket server: the carriage host, its port and how many seconds
 * they may be reused (and, when asked, the voice-call server's address). It closes the ticket
 * connection and goes on with the login.
 */
final class TicketHandler extends Handler {
    /** Keys of the BUY answer. */
    public static final String KEY_HOST = "host";
    public static final String KEY_PORT = "port";
    public static final String KEY_CACHE_EXPIRE = "cacheExpire";

    final LocoClient client;
    final CountDownLatch latch;

    TicketHandler(LocoClient client, CountDownLatch latch) {
        super(client.looper);
        this.client = client;
        this.latch = latch;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 2) {
            // The ticket connection is closed as soon as any answer arrives, whatever its result.
            this.client.ticketConnection.disconnect();
            try {
                ReadableObject body = msg.obj instanceof ReadableObject ? (ReadableObject) msg.obj : ReadableUtils.asReadableObject(msg.obj);
                if (body.getInt(SecureStrings.KEY_RESULT_CODE) == ResultCode.Success.getCode()) {
                    String host = body.getString(KEY_HOST);
                    int port = body.getInt(KEY_PORT);
                    // Host and port are kept so later logins can reuse them until
                    // connectionExpiry.
                    this.client.lastHost = host;
                    this.client.lastPort = port;
                    // cacheExpire is in seconds; 3600 gives now + 3,600,000 ms. The 1000L makes
                    // the product a long, so large values don't overflow an int.
                    this.client.connectionExpiry = System.currentTimeMillis() + body.getInt(KEY_CACHE_EXPIRE) * 1000L;
                    if (body.has(SecureStrings.CALL_HOST)) {
                        // the voice-call server, for the calls this client places
                        VoxManager.getInstance().setCallServer(body.getString(SecureStrings.CALL_HOST), body.getInt(SecureStrings.CALL_PORT));
                    }
                    // The latch passes to the login step, which releases it.
                    LocoClient.connectAndLogin(this.client, host, port, this.latch);
                    return;
                }
                // A refused ticket falls through to the failure steps below.
                AppLogger.warn("Loco", "Ticket refused. %s", body);
            } catch (Exception e) {
                AppLogger.error(e);
            }
        } else if (msg.what == 1) {
            AppLogger.warn("Loco", "Ticket failed. %s", msg.obj);
            this.client.ticketConnection.disconnect();
        } else {
            // Other what values leave the latch untouched.
            return;
        }
        // Every failed path ends here, so a waiter is never left blocked.
        LoginStatus.markDisconnected();
        this.latch.countDown();
    }
}
