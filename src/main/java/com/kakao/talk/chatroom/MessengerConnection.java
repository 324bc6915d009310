/*
 * Keeps one process-wide messenger connection: its MessengerClient, status, ping timestamps and
 * counters. ConnectThread, the two STOMP listeners and PingTimeoutTask read and write this state
 * directly. Reconnects go through ReconnectTask, which drops the client and starts a
 * ConnectThread. ping() checks liveness by sending a timestamped ping and scheduling a
 * PingTimeoutTask on a TaskQueue looper thread 10 seconds later. Changes of state are broadcast as
 * string events through NotificationCenter. wakeUp() and onNetworkChanged() choose between
 * pinging, reporting a failure and reconnecting, and terminate() silences disconnect reports until
 * the next reconnect.
 */
package com.kakao.talk.chatroom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.http.MessengerClient;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.receiver.NetworkConnectivityReceiver;
import com.kakao.talk.receiver.NetworkType;
import com.kakao.talk.util.NotificationCenter;
import com.kakao.talk.util.Releasable;
import com.kakao.talk.util.TaskQueue;

public class MessengerConnection extends AppContextHolder implements Releasable {
   public static final String CONNECTED = SecureStrings.MESSENGER_CONNECTED;
   public static final String DISCONNECTED = SecureStrings.MESSENGER_DISCONNECTED;
   public static final String RECONNECTING = SecureStrings.MESSENGER_RECONNECTING;
   public static final String NETWORK_OFFLINE = SecureStrings.MESSENGER_NETWORK_OFFLINE;
   public static final String PING_FAILED = SecureStrings.MESSENGER_PING_FAILED;
   public static final String TERMINATED = SecureStrings.MESSENGER_TERMINATED;
   private static volatile MessengerConnection instance;
   /**
    * ConnectThread passes both listeners to every new client; the ping listener fills
    * receivedPingAt.
    */
   org.stomp.client.FrameListener messageListener = new StompMessageListener(this);
   org.stomp.client.FrameListener pingListener = new StompPingListener(this);
   ConnectionStatus connectionStatus;
   MessengerClient client;
   private String lastNetworkChange;
   private Looper looper;
   private Handler handler;
   /**
    * Epoch millis; until this time, wakeUp() ignores a Reconnecting status instead of reporting
    * PING_FAILED.
    */
   private long reconnectAlarmedAt;
   private PowerManager powerManager;
   int connectCount;
   /**
    * PingTimeoutTask increments this on each timeout unless the ping was sent with
    * skipFailureCount.
    */
   int pingFailureCount;
   long connectedAt;

   NetworkType networkType;
   boolean terminated;
   /**
    * Epoch millis of the last ping sent and of the echoed timestamp, with 0 meaning none;
    * PingTimeoutTask compares the two.
    */
   long sentPingAt;
   long receivedPingAt;
   private boolean initializing;

   private MessengerConnection(Context context) {
      super(context);
      this.connectCount = 0;
      this.networkType = NetworkType.NONE;
      this.terminated = false;
      this.sentPingAt = 0L;
      this.receivedPingAt = 0L;
      this.connectionStatus = ConnectionStatus.Disconnected;
      this.initializing = true;
      // Ping timeout checks run on the thread of the TaskQueue remote queue through this handler.
      this.looper = TaskQueue.getInstance().getRemoteQueue().getThread().getLooper();
      this.handler = new Handler(this.looper);
      // Registers this object so the application can call release().
      GlobalApplication.getInstance().addDisposable(this);
      this.powerManager = (PowerManager)context.getSystemService("power");
      this.initializing = false;
   }

   /**
    * Returns the configured keep-alive interval, not a clock reading.
    */
   public static long getServerTime() {
      return ServerConfig.getKeepAliveInterval();
   }

   public final ConnectionStatus getConnectionStatus() {
      return this.connectionStatus;
   }

   public final boolean isConnected() {
      return this.client != null && this.client.isConnected();
   }

   public final void setReconnectAlarmedAt(long reconnectAlarmedAt) {
      this.reconnectAlarmedAt = reconnectAlarmedAt;
   }

   public final boolean isTerminated() {
      return this.terminated;
   }

   /**
    * Double-checked lazy init on a volatile field. release() can null it, so a later call makes a
    * new instance.
    */
   public static MessengerConnection getInstance() {
      if (instance == null) {
         synchronized(MessengerConnection.class) {
            if (instance != null) {
               return instance;
            }

            instance = new MessengerConnection(GlobalApplication.getInstance());
         }
      }

      return instance;
   }

   void setConnectionStatus(ConnectionStatus status) {
      this.connectionStatus = status;
      AppLogger.dev("connectionStatus set %s", new Object[]{this.connectionStatus});
   }

   /**
    * Example: with status Reconnecting and reconnectAlarmedAt five seconds ahead, the call is
    * skipped; once that time has passed, PING_FAILED is broadcast. In any other status a ping is
    * sent, and PING_FAILED follows if it fails or times out.
    */
   public final void wakeUp() {
      if (this.connectionStatus == ConnectionStatus.Reconnecting) {
         long currentTimeMillis = System.currentTimeMillis();
         if (this.reconnectAlarmedAt > currentTimeMillis) {
            AppLogger.dev("skip wake up cause of ConnectionStatus is %s, reconnectAlarmedAt %s", new Object[]{this.connectionStatus, this.reconnectAlarmedAt});
         } else {
            AppLogger.dev("PingFailed cause of reconnectAlarmedAt is the past ConnectionStatus is %s, reconnectAlarmedAt %s, currentTimeMillis %s", new Object[]{this.connectionStatus, this.reconnectAlarmedAt, currentTimeMillis});
            notifyPingFailed();
         }
      } else {
         this.ping(new PingFailedNotifier(this), (Runnable)null, false);
      }

   }

   /**
    * onFailure runs when the client is down and the status is not Reconnecting, when a ping cannot
    * be sent, or when PingTimeoutTask finds no reply. onReconnecting may be null and runs only
    * when the client is down during a reconnect.
    */
   private void ping(Runnable onFailure, Runnable onReconnecting, boolean skipFailureCount) {
      boolean connected = this.client != null && this.client.isConnected();
      Object[] args = new Object[3];
      int clientHash;
      // A hash of 0 stands for no client; the hash only labels the client in log lines.
      if (this.client == null) {
         clientHash = 0;
      } else {
         clientHash = this.client.hashCode();
      }

      args[0] = clientHash;
      args[1] = this.connectionStatus;
      args[2] = connected;
      AppLogger.dev("MessengerClient[%s] current status. ConnectionStatus is %s, client.isConnected is %s", args);
      if (!connected) {
         if (this.connectionStatus != ConnectionStatus.Reconnecting) {
            AppLogger.info2("can't ping. client is disconnected but connectionStatus is not reconnecting");
            onFailure.run();
         } else {
            AppLogger.info2("can't ping. client is disconnected");
            if (onReconnecting != null) {
               onReconnecting.run();
            }
         }
      } else {
         if (this.client != null) {
            MessengerClient currentClient = this.client;
            long now = System.currentTimeMillis();
            // After this reset, an echo from an older ping sets receivedPingAt below sentPingAt
            // and still counts as missing.
            this.sentPingAt = now;
            this.receivedPingAt = 0L;
            AppLogger.dev("generate pinged at %s", this.sentPingAt);
            if (currentClient.ping(String.format("{t:%s}", this.sentPingAt))) {
               // Keep the device awake until the reply timeout check has run.
               this.powerManager.newWakeLock(1, this.getClass().getSimpleName()).acquire(11000L);
               // The reply is checked 10000 ms after sending; the 11000 ms wake lock outlasts that
               // check by one second.
               this.handler.postDelayed(new PingTimeoutTask(this, clientHash, skipFailureCount, onFailure), 10000L);
               return;
            }
         }

         // Reached if the client became null between the checks or if client.ping() returned
         // false.
         AppLogger.info2("ping failed. do reconnect");
         onFailure.run();
      }

   }

   /**
    * Silent while terminated, so a join that ends after terminate() broadcasts nothing.
    */
   final void onDisconnected() {
      if (!this.terminated) {
         this.setConnectionStatus(ConnectionStatus.Disconnected);
         NotificationCenter.getInstance().notify(DISCONNECTED);
      }

   }

   static void notifyNetworkOffline() {
      NotificationCenter.getInstance().notify(NETWORK_OFFLINE);
   }

   static void notifyPingFailed() {
      NotificationCenter.getInstance().notify(PING_FAILED);
   }

   /**
    * True while the constructor is still running or when the preferences lock the connection.
    */
   public final boolean isReady() {
      return this.initializing || AppPreferences.getInstance().isConnectionLocked();
   }

   public final void onNetworkChanged(String change) {
      AppLogger.error("network connectivity changed from %s, to %s", new Object[]{this.networkType, NetworkConnectivityReceiver.getNetworkType()});
      this.lastNetworkChange = change;
      Runnable reconnectTask = new ReconnectTask(this);
      // A change of network type reconnects at once. For the same type, a ping runs first; a
      // failed ping or a down client triggers the reconnect, and the failure is not counted.
      if (NetworkConnectivityReceiver.getNetworkType() != this.networkType) {
         reconnectTask.run();
      } else {
         this.ping(reconnectTask, reconnectTask, true);
      }

   }

   /**
    * terminated is set before disconnect(), so ConnectThread's later onDisconnected call stays
    * silent and TERMINATED is sent instead; ReconnectTask clears the flag.
    */
   public final void terminate() {
      if (this.terminated) {
         AppLogger.info("already terminated");
      } else {
         AppLogger.info("terminated");
         this.terminated = true;
         this.disconnect();
         this.setConnectionStatus(ConnectionStatus.Disconnected);
         NotificationCenter.getInstance().notify(TERMINATED);
      }

   }

   /**
    * Errors from the client's own disconnect are swallowed. The field is nulled anyway, and
    * ConnectThread's finally block reads that as a disconnect that was asked for.
    */
   public final void disconnect() {
      AppLogger.info("disconnect");
      if (this.client != null) {
         try {
            this.client.disconnect();
         } catch (Exception e) {
         }

         this.client = null;
      }

   }

   @Override
   public final void release() {
      // Only the singleton reference is cleared; the next getInstance() builds a new object with
      // status Disconnected.
      instance = null;
   }
}
