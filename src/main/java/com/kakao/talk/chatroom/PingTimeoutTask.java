/*
 * Runs on the connection's handler 10 seconds after a ping to decide whether the ping was
 * answered. For an unanswered ping it counts the failure, unless told to skip that, then runs the
 * caller's failure action; clientHash only labels the log line.
 */
package com.kakao.talk.chatroom;

import com.kakao.talk.log.AppLogger;

final class PingTimeoutTask implements Runnable {
   final MessengerConnection connection;
   final int clientHash;
   final boolean skipFailureCount;
   final Runnable onTimeout;

   PingTimeoutTask(MessengerConnection connection, int clientHash, boolean skipFailureCount, Runnable onTimeout) {
      this.connection = connection;
      this.clientHash = clientHash;
      this.skipFailureCount = skipFailureCount;
      this.onTimeout = onTimeout;
   }

   @Override
   public final void run() {
      // The ping reply echoes the sent timestamp back.
      boolean isArrivedPreviousPing = !(this.connection.sentPingAt != 0L
            && (this.connection.receivedPingAt == 0L || this.connection.receivedPingAt < this.connection.sentPingAt));
      AppLogger.dev("isArrivedPreviousPing is %s. cause of sentPingAt is %s, receivedPingAt is %s", isArrivedPreviousPing, this.connection.sentPingAt, this.connection.receivedPingAt);
      // Example: with sentPingAt 5000, a receivedPingAt of 0 or 4000 means missing and 5000 means
      // answered. A sentPingAt of 0, as reset by ConnectThread, always counts as answered.
      if (!isArrivedPreviousPing) {
         // The keep-alive interval is divided by 60000 only for the log message.
         Object[] args = new Object[]{this.clientHash, MessengerConnection.getServerTime() / 1000L / 60L};
         AppLogger.warn("MessengerClient[%s] ping failed cause of timeout(%s). do reconnect", args);
         if (!this.skipFailureCount) {
            ++this.connection.pingFailureCount;
            AppLogger.warn("ping failure counts %s", this.connection.pingFailureCount);
         }

         this.onTimeout.run();
      }

   }
}
