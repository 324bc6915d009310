package com.kakao.talk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.kakao.talk.chatroom.C2dmManager;
import com.kakao.talk.chatroom.MessengerConnection;
import com.kakao.talk.chatroom.PushManager;
import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.loco.LocoClient;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.NotificationRegistrar;

/**
 * Background service that keeps the sessions up while the app is signed in: the push (STOMP)
 * connection and the messaging socket. It pings them every keep-alive interval, logs in again
 * when the messaging client asks for a wake-up, marks the messaging session down when its
 * connection goes offline, and reconnects the push connection after a failed ping, a drop or a
 * network loss.
 */
public class MessengerService extends Service {
    /** Wait before reconnecting after a drop or a network loss, in ms. */
    private static final long RECONNECT_DELAY = 10000L;

    private NotificationRegistrar registrar;
    private Handler handler;
    /**
     * Reposts itself after each run, so one post keeps a ping every keep-alive interval going
     * until it is removed.
     */
    private final Runnable keepAlive = new Runnable() {
        @Override
        public void run() {
            wakeUpSessions("keep alive");
            handler.postDelayed(this, ServerConfig.getKeepAliveInterval());
        }
    };
    private final Runnable reconnect = new Runnable() {
        @Override
        public void run() {
            MessengerConnection.getInstance().onNetworkChanged("reconnect");
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        this.handler = new Handler();
        this.registrar = new NotificationRegistrar(this);
        // A failed ping reconnects at once; a drop or a network loss waits RECONNECT_DELAY, 10000
        // ms.
        this.registrar.register(MessengerConnection.PING_FAILED, new ReconnectHandler(this, 0L));
        this.registrar.register(MessengerConnection.DISCONNECTED, new ReconnectHandler(this, RECONNECT_DELAY));
        this.registrar.register(MessengerConnection.NETWORK_OFFLINE, new ReconnectHandler(this, RECONNECT_DELAY));
        this.registrar.register(LocoClient.EVENT_WAKEUP, new LocoWakeUpHandler());
        this.registrar.register(LocoClient.EVENT_NETWORK_OFFLINE, new LocoOfflineHandler());
        this.registrar.register(LocoClient.EVENT_LOGIN_FAILED, new LocoErrorHandler());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.info("MessengerService", "start");
        // Removing first keeps a repeated start from running two keep-alive loops at once.
        this.handler.removeCallbacks(this.keepAlive);
        this.handler.post(this.keepAlive);
        // START_STICKY: the system restarts the service after killing it, passing a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        AppLogger.info("MessengerService", "destroy");
        // Callbacks and listeners go before terminate, so no ping or reconnect fires against the
        // ended connection.
        this.handler.removeCallbacks(this.keepAlive);
        this.handler.removeCallbacks(this.reconnect);
        this.registrar.unregisterAll();
        MessengerConnection.getInstance().terminate();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, never bound.
        return null;
    }

    final void wakeUpSessions(String reason) {
        MessengerConnection.getInstance().wakeUp();
        LocoClient.getInstance().wakeUp(reason, false);
        // the carrier push and C2DM registrations are renewed once their token was dropped
        PushManager.getInstance().wakeUp();
        // C2DM is woken only when it is enabled; the carrier push always is.
        if (C2dmManager.getInstance().isC2dmEnabled()) {
            C2dmManager.getInstance().wakeUp();
        }
    }

    /**
     * Only the latest request counts: a pending reconnect is replaced, and the stored alarm time
     * is now plus delay, e.g. now + 10000 ms.
     */
    final void scheduleReconnect(long delay) {
        this.handler.removeCallbacks(this.reconnect);
        MessengerConnection.getInstance().setReconnectAlarmedAt(System.currentTimeMillis() + delay);
        this.handler.postDelayed(this.reconnect, delay);
    }

    /** Reconnects the push connection after the given delay. */
    static final class ReconnectHandler extends Handler {
        final MessengerService service;
        final long delay;

        ReconnectHandler(MessengerService service, long delay) {
            this.service = service;
            this.delay = delay;
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the connection is terminated, no reconnect is scheduled, even for a late event.
            if (!MessengerConnection.getInstance().isTerminated()) {
                this.service.scheduleReconnect(this.delay);
            }
        }
    }

    /** The messaging connection went down: the client drops its session (obj: forced or not). */
    static final class LocoOfflineHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            LocoClient.getInstance().disconnect(msg.obj);
        }
    }

    /** A connection or login error of the messaging client is written to its connection log. */
    static final class LocoErrorHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Only a Throwable payload is logged; any other obj is ignored.
            if (msg.obj instanceof Throwable) {
                LocoClient.getInstance().onError((Throwable) msg.obj);
            }
        }
    }

    /** The messaging client was asked for work while logged out: log in again. */
    static final class LocoWakeUpHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            LocoClient.getInstance().wakeUp("wake up", false);
        }
    }
}
