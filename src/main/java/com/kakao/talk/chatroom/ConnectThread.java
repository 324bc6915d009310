/*
 * Runs one attempt to connect to the messaging server, then blocks for as long as that client's
 * session lasts. It marks the shared MessengerConnection as Reconnecting and clears its ping times
 * and old client. It then either reports the network offline or connects a new MessengerClient
 * that uses the connection's two frame listeners. On success it publishes the client, status and
 * counters and broadcasts CONNECTED. It then joins the client and, when the join returns, decides
 * whether the end counts as a disconnect.
 */
package com.kakao.talk.chatroom;

import android.os.SystemClock;

import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.http.MessengerClient;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.receiver.NetworkConnectivityReceiver;
import com.kakao.talk.util.CacheManager;
import com.kakao.talk.util.NotificationCenter;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.device.DeviceInfo;

final class ConnectThread extends Thread {
   final MessengerConnection connection;

   ConnectThread(MessengerConnection connection) {
      this.connection = connection;
   }

   @Override
   public final void run() {
      AppLogger.info("start connecting");
      // RECONNECTING is broadcast only on the change of state, so a retry while already
      // reconnecting stays silent.
      if(this.connection.connectionStatus != ConnectionStatus.Reconnecting) {
         NotificationCenter.getInstance().notify(MessengerConnection.RECONNECTING);
         this.connection.setConnectionStatus(ConnectionStatus.Reconnecting);
      }

      // Zeroing both ping times makes a PingTimeoutTask still pending for the old client see
      // sentPingAt 0 and treat its ping as answered.
      this.connection.receivedPingAt = 0L;
      this.connection.sentPingAt = 0L;
      this.connection.client = null;
      CacheManager.getInstance();
      if(!CacheManager.isNetworkConnected()) {
         AppLogger.dev("skip cause of Network is offline with sleep %s ms", new Object[]{Integer.valueOf(1000)});
         // Offline: no client is built and the status stays Reconnecting; NETWORK_OFFLINE goes out
         // after a 1000 ms wait.
         SystemClock.sleep(1000L);
         MessengerConnection.notifyNetworkOffline();
      } else {
         MessengerClient newClient = new MessengerClient(String.valueOf(AppPreferences.getInstance().getFirstRunTime()));
         synchronized(newClient) {
            String accountName = AppPreferences.getInstance().getAccountName();
            // With no account name the thread ends here with client null, status Reconnecting and
            // no broadcast.
            if(StringUtils.isEmpty(accountName)) {
               return;
            }

            try {
               // Any failure to connect is logged and reported as NETWORK_OFFLINE, and the new
               // client is never stored in the connection.
               newClient.connect(accountName, DeviceInfo.getInstance().getUuid(), this.connection.messageListener, this.connection.pingListener, NetworkConnectivityReceiver.getConnectionInfo(), NetworkConnectivityReceiver.getConnectionExtraInfo());
            } catch (Exception e) {
               AppLogger.info(e);
               MessengerConnection.notifyNetworkOffline();
               return;
            }

            // The client is stored only after connect returns, so ping() and isConnected() see
            // either null or a client that has connected.
            this.connection.client = newClient;
            this.connection.connectedAt = System.currentTimeMillis();
            this.connection.setConnectionStatus(ConnectionStatus.Connected);
            this.connection.networkType = NetworkConnectivityReceiver.getNetworkType();
            ++this.connection.connectCount;
            NotificationCenter.getInstance().notify(MessengerConnection.CONNECTED);
         }

         // Blocks until the client's session ends.
         try {
            newClient.join();
         } catch (Exception e) {
            AppLogger.info(e);
         } finally {
            AppLogger.error("MessengerClient[%s] release join finally %s", new Object[]{newClient.hashCode(), newClient.getServerUrl()});
            // Trace: if disconnect() nulled the client while the status is not Reconnecting,
            // DISCONNECTED is reported. If a newer thread replaced the client, or the status is
            // Reconnecting with client null, the zombie branch logs and reports nothing. If this
            // client is still current and not flagged as disconnected, its session ended by itself
            // and is reported.
            if(this.connection.connectionStatus != ConnectionStatus.Reconnecting && this.connection.client == null)  {
               AppLogger.warn("ConnectionStatus is %s, currentClient is null", new Object[]{this.connection.connectionStatus});
               this.connection.onDisconnected();
            } else if(this.connection.client != newClient) {
               AppLogger.info2("zombie disconnected");
            } else if(!this.connection.client.isDisconnected()) {
               this.connection.onDisconnected();
            } else {
               AppLogger.info("current client forced disconnected");
            }

         }
      }
   }
}
