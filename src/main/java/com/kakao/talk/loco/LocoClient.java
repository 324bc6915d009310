/*
 * Process-wide client that brings up a logged-in connection to the messaging server and routes
 * requests over it. A wake-up runs WakeUpTask on a worker pool; from DISCONNECTED it either reuses
 * a cached host and port, or first sends a BUY packet over the ticket connection. connectAndLogin
 * then sends a LOGIN packet on the main connection. The static status and loginLatch are shared
 * with WakeUpTask and the response handlers. onLoginComplete and the connection and ticket failure
 * paths release the latch so waiters do not block. request queues packets through PacketSender,
 * starting a wake-up when needed.
 */
package com.kakao.talk.loco;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.kakao.talk.activity.main.MainTabActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.chatroom.MessengerConnection;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.device.DeviceInfo;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.receiver.NetworkConnectivityReceiver;
import com.kakao.talk.receiver.ScreenReceiver;
import com.kakao.talk.util.ActivityHelper;
import com.kakao.talk.util.CacheManager;
import com.kakao.talk.util.NotificationCenter;
import com.kakao.talk.util.Releasable;
import com.kakao.talk.util.TaskQueue;

import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

public class LocoClient implements Releasable {
    public static final String EVENT_CONNECTED = SecureStrings.locoConnected;
    public static final String EVENT_DISCONNECTED = SecureStrings.locoDisconnected;
    public static final String EVENT_LOGIN_FAILED = SecureStrings.locoLoginFailed;
    public static final String EVENT_NETWORK_OFFLINE = SecureStrings.locoNetworkOffline;
    public static final String EVENT_RECONNECT = SecureStrings.locoReconnect;
    public static final String EVENT_WAKEUP = SecureStrings.locoWakeUp;
    private static volatile LocoClient instance;
    /**
     * Static and volatile, because WakeUpTask and isLoggedIn read it from other threads without a
     * lock. It outlives a released client, and release resets it to disconnected.
     */
    static volatile LoginStatus status = LoginStatus.DISCONNECTED;
    private final int CONNECT_TIMEOUT = 600000;
    private final int RESPONSE_TIMEOUT = 20000;
    private PacketSender connectionHelper;
    /**
     * Time in milliseconds up to which the cached lastHost and lastPort may be reused. WakeUpTask
     * compares it with System.currentTimeMillis.
     */
    long connectionExpiry = 0;
    private final ScheduledExecutorService scheduler;
    private LocoMessageHandler heartbeat;
    String lastHost;
    int lastPort;
    final Looper looper = TaskQueue.getInstance().getLocoQueue().getThread().getLooper();
    /**
     * Starts with a count of zero, so awaiting it returns at once until a wake-up from
     * DISCONNECTED replaces it with a one-count latch.
     */
    CountDownLatch loginLatch = new CountDownLatch(0);
    final LocoClient2 locoConnection;
    FileOutputStream logStream;
    String reason;
    private final ExecutorService workerExecutor = Executors.newCachedThreadPool();
    final LocoPortConnection ticketConnection = new LocoPortConnection();
    boolean wifi;
    private boolean ready = false;
    /**
     * Wall-clock milliseconds before which isReconnectAllowed returns false. A value of 0 means no
     * time block.
     */
    private long blockedUntil = 0;
    private boolean forceBlocked = false;

    /**
     * Opens the main connection to host and port. On success it sends a LOGIN packet whose reply
     * goes to a LoginHandler holding the latch.
     */
    static void connectAndLogin(LocoClient client, String host, int port, CountDownLatch latch) {
        client.locoConnection.connect(host, port, true);
        if (client.locoConnection.tryConnect()) {
            AppPreferences preferences = AppPreferences.getInstance();
            DeviceInfo deviceInfo = DeviceInfo.getInstance();
            boolean isWifi = NetworkConnectivityReceiver.isWifi();
            LocoPacket packet = new LocoPacketBuilder(PacketMethod.LOGIN)
                    .putAppVer(GlobalApplication.getInstance().getVersionName()).putPrtVer(String.valueOf(1))
                    .putOs(SecureStrings.osType).putLang(deviceInfo.getLanguage2())
                    .putSessionKey(preferences.getSessionKey()).putDeviceUuid(deviceInfo.getUuid())
                    .putNetworkType(isWifi).putMccmnc(DeviceInfo.getInstance().getNetworkOperator()).build();
            client.wifi = isWifi;
            LoginHandler handler = new LoginHandler(client, latch);
            // During maintenance, notifyOffline posts message 2 to the handler and nothing is
            // sent. Otherwise a failed send is reported to the same handler as message 1.
            if (!notifyOffline(handler)
                    && client.locoConnection.send(handler, packet, ServerConfig.getLocoIOTimeout()) != RequestResult.Success) {
                handler.sendMessage(handler.obtainMessage(1, new LocoException("Not connected to LOCO")));
            }
        } else {
            // On connection failure the latch is released so waiters wake. lastHost is cleared so
            // the next wake-up asks the ticket server instead of retrying this host.
            LoginStatus.markDisconnected();
            latch.countDown();
            client.lastHost = null;
            AppLogger.debug("Loco", "Failed to connect carriage server. LocoConnection:%s", client.locoConnection);
        }
    }

    /**
     * Builds the BUY packet, using the first-run time as the user id field, and sends it over the
     * ticket connection. The reply goes to a TicketHandler holding the latch.
     */
    static void requestTicket(LocoClient client, CountDownLatch latch) {
        LocoPacketBuilder builder = new LocoPacketBuilder(PacketMethod.BUY)
                .putUserId(AppPreferences.getInstance().getFirstRunTime()).putOs(SecureStrings.osType)
                .putNetworkType(NetworkConnectivityReceiver.isWifi())
                .putAppVer(GlobalApplication.getInstance().getVersionName()).withDefaults()
                .putMccmnc(DeviceInfo.getInstance().getNetworkOperator());
        if (TicketOptions.useExtraOption()) {
            builder.withExtraOption();
        }
        LocoPacket packet = builder.build();
        // requestInternal has already sent message 1 to the handler on failure. This branch
        // releases waiters and resets the status.
        if (!client.requestInternal(new TicketHandler(client, latch), packet)) {
            latch.countDown();
            LoginStatus.markDisconnected();
        }
    }

    /**
     * Releases the latch before posting events, so threads waiting for login resume once the
     * status reads LOGIN_COMPLETE.
     */
    static void onLoginComplete(LocoClient client, CountDownLatch latch) {
        LoginStatus.markLoginComplete();
        latch.countDown();
        client.log("[Connect] " + client.describe());
        NotificationCenter.getInstance().notify(EVENT_RECONNECT);
        NotificationCenter.getInstance().notify(MainTabActivity.titleChangedEvent);
    }

    public final boolean isLoginEnabled() {
        return ServerConfig.loggingEnabled && this.ready;
    }

    public final boolean isTestMode() {
        return isLoginEnabled();
    }

    /**
     * Allowed only when not force-blocked and the clock has reached blockedUntil. With
     * blockedUntil set to now plus 5000, reconnects are refused for the next five seconds.
     */
    public final boolean isReconnectAllowed() {
        return !this.forceBlocked && System.currentTimeMillis() >= this.blockedUntil;
    }

    public final void setBlockedUntil(long blockedUntil) {
        this.blockedUntil = blockedUntil;
    }

    /**
     * Double-checked creation on the volatile instance field. After release sets the field back to
     * null, the next call builds a fresh client.
     */
    public static LocoClient getInstance() {
        if (instance == null) {
            synchronized (LocoClient.class) {
                if (instance == null) {
                    GlobalApplication.getInstance();
                    instance = new LocoClient();
                } else {
                    return instance;
                }
            }
        }
        return instance;
    }

    LocoClient() {
        ScheduledExecutorService scheduledPool = Executors.newScheduledThreadPool(2);
        this.scheduler = scheduledPool;
        this.locoConnection = new LocoClient2();
        this.connectionHelper = new PacketSender(this.locoConnection);
        this.heartbeat = new LocoMessageHandler();
        this.locoConnection.addListener2(this.heartbeat);
        GlobalApplication.getInstance().addDisposable(this);
    }

    public final ScheduledExecutorService getScheduler() {
        return this.scheduler;
    }

    /**
     * Drops queued requests and marks the status disconnected. forced must not be null, since its
     * toString goes into the log line.
     */
    public final void disconnect(Object forced) {
        this.connectionHelper.clearQueue();
        LoginStatus.markDisconnected();
        log(new StringBuilder("[Disconnect] [Forced:").append(forced.toString()).append("] ").append(describe()).toString());
        NotificationCenter.getInstance().notify(MainTabActivity.titleChangedEvent);
    }

    public final void onError(Throwable throwable) {
        log("[Exception] [desc:" + throwable.getMessage() + "]");
    }

    public final boolean isLoggedIn() {
        // The socket state and the login status are tracked separately, so both must agree before
        // the client counts as logged in.
        return this.locoConnection.isConnected() && status == LoginStatus.LOGIN_COMPLETE;
    }

    public final long getConnectionTime() {
        return isLoggedIn() ? this.locoConnection.getLastPacketTime() : 0;
    }

    /**
     * Returns null when the wake-up is skipped. That happens when the messenger connection is
     * ready, isKg is set, and the app is in the background or the screen is off. It also happens
     * when the network is offline. Otherwise it returns the Future of a WakeUpTask, whose result
     * is the login latch to await.
     */
    public final Future wakeUp(String reason, boolean force) {
        if (MessengerConnection.getInstance().isReady()) {
            boolean supportHttpApi = AppPreferences.getInstance().isKg();
            boolean currentActiveApp = ActivityHelper.isCurrentAppActive();
            boolean wasScreenOn = ScreenReceiver.isScreenOn();
            if (supportHttpApi && (!currentActiveApp || !wasScreenOn)) {
                AppLogger.dev("Loco", "skip wakeup. SupportHttpAPI:%s, currentActiveApp:%s, wasScreenOn:%s", Boolean.valueOf(supportHttpApi), Boolean.valueOf(currentActiveApp), Boolean.valueOf(wasScreenOn));
                return null;
            }
        }
        if (!CacheManager.getInstance().isNetworkConnected()) {
            AppLogger.warn("skip cause of Network is offline with sleep %s ms", Integer.valueOf(1000));
            // The one-second sleep runs on the caller's thread before the offline event is posted.
            SystemClock.sleep(1000);
            NotificationCenter.getInstance().notifyWithData(EVENT_NETWORK_OFFLINE, Boolean.valueOf(true));
            return null;
        }
        AppLogger.dev("Loco", "WakeUp: %s, locoStatus:%s", reason, status);
        return this.workerExecutor.submit(new WakeUpTask(this, force, reason));
    }

    public final void postWakeUp(String reason, boolean force) {
        TaskQueue.getInstance().postRemote(new DisconnectTask(this, reason, force));
    }

    public final void clearHost() {
        // With no host cached, the next wake-up from DISCONNECTED goes through the ticket server.
        this.lastHost = null;
    }

    /**
     * Returns true when the server is under maintenance, posting message 2 with the maintenance
     * JSON to callback if one is given. Callers then send nothing.
     */
    private static boolean notifyOffline(Handler callback) {
        if (ServerErrorHandler.isUnderMaintenance()) {
            if (callback != null) {
                callback.sendMessage(Message.obtain(callback, 2, ServerErrorHandler.buildMaintenanceJson()));
            }
            return true;
        }
        return false;
    }

    /**
     * Under maintenance, the callback gets only the maintenance message. Otherwise, when not
     * logged in and reconnects are allowed, a wake-up starts and its Future is handed to the queue
     * with the packet; that Future is null if the wake-up was skipped. A rejected enqueue is
     * reported as message 1.
     */
    public final void request(Handler callback, LocoPacket packet) {
        long timeout = ServerConfig.getLocoIOTimeout();
        if (!notifyOffline(callback)) {
            Future sentinel = null;
            if (isReconnectAllowed() && !isLoggedIn()) {
                sentinel = wakeUp("Failed to request job(" + packet.getMethod() + "). try connect to Loco.", false);
            }
            if (!this.connectionHelper.enqueue(callback, packet, timeout, sentinel) && callback != null) {
                callback.sendMessage(callback.obtainMessage(1, new LocoException("Not connected to LOCO")));
            }
        }
    }

    /**
     * Sends one packet on the ticket connection and waits up to 20000 ms, treating a thrown
     * exception as FailedToWrite. A timeout or write failure raises the fail count of the current
     * port, for the network type read before sending, so pickPort can steer the next attempt
     * elsewhere. Any result other than Success sends message 1 to callback and returns false.
     */
    private boolean requestInternal(Handler callback, LocoPacket packet) {
        RequestResult resultCode;
        boolean wifi = NetworkConnectivityReceiver.isWifi();
        try {
            resultCode = this.ticketConnection.sendAndWait(callback, packet, 20000);
        } catch (Exception e) {
            resultCode = RequestResult.FailedToWrite;
        }
        if (resultCode == RequestResult.ResponseTimeOut || resultCode == RequestResult.FailedToWrite) {
            this.ticketConnection.penalizePort(wifi);
        }
        boolean success = resultCode == RequestResult.Success;
        if (!success && callback != null) {
            callback.sendMessage(callback.obtainMessage(1, new LocoException("Not connected to LOCO")));
        }
        return success;
    }

    /**
     * Pings the main connection through a PingHandler. A failed send goes to that handler as
     * message 1, and a Disconnected result also resets the status.
     */
    public final void sendTagged(long timeout, String reason) {
        PingHandler ph = new PingHandler(this, reason);
        RequestResult rc = this.locoConnection.send(ph, PresetPackets.getPingPacket(), timeout);
        if (rc != RequestResult.Success) {
            ph.sendMessage(ph.obtainMessage(1, new LocoException("Not connected to LOCO")));
            if (rc == RequestResult.Disconnected) {
                LoginStatus.markDisconnected();
            }
        }
    }

    public final void postJob(String reason) {
        wakeUpAndPost(ServerConfig.getLocoIOTimeout(), reason);
    }

    /**
     * Only a logged-in client runs the TimedCallTask. In any other status no task runs and only
     * EVENT_WAKEUP is posted.
     */
    public final void wakeUpAndPost(long timeout, String reason) {
        if (status == LoginStatus.LOGIN_COMPLETE) {
            this.workerExecutor.execute(new TimedCallTask(this, timeout, reason));
            return;
        }
        NotificationCenter.getInstance().notify(EVENT_WAKEUP);
    }

    final String describe() {
        StringBuilder desc = new StringBuilder();
        if (isLoggedIn()) {
            desc.append(new StringBuilder("[host:").append(this.locoConnection.getHost()).append("] ").toString());
            desc.append(new StringBuilder("[port:").append(this.locoConnection.getPort()).append("] ").toString());
            desc.append(new StringBuilder("[wifi:").append(this.wifi).append("] ").toString());
            desc.append(new StringBuilder("[reason:").append(this.reason).append("]").toString());
        }
        return desc.toString();
    }

    final void log(String connLog) {
        if (ServerConfig.loggingEnabled) {
            TaskQueue.getInstance().postHeavy(new ConnectionLogWriter(this, connLog));
        }
    }

    @Override
    public final void release() {
        // Steps run in order: stop the heartbeat, release the sender, stop the scheduler, release
        // anyone awaiting the login latch, then release the main connection.
        try {
            this.heartbeat.shutdown();
            this.connectionHelper.release();
            this.scheduler.shutdown();
            this.loginLatch.countDown();
            this.locoConnection.release();
        } finally {
            // Cleared in finally so that getInstance creates a new client even if a shutdown step
            // throws; the status is the process's, so the new client starts logged out.
            LoginStatus.markDisconnected();
            instance = null;
        }
    }
}
