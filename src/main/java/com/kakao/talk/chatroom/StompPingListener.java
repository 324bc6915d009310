/*
 * Reads ping replies: parses the frame body as JSON and stores its "t" field in the connection's
 * receivedPingAt for PingTimeoutTask to compare.
 */
package com.kakao.talk.chatroom;

import com.kakao.talk.log.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

final class StompPingListener implements org.stomp.client.FrameListener {
   final MessengerConnection connection;

   StompPingListener(MessengerConnection connection) {
      this.connection = connection;
   }

   @Override
   public final void onFrame(org.stomp.client.Frame frame) throws UnsupportedEncodingException, JSONException {
      String body = new String(frame.getContent(), "UTF-8");
      AppLogger.dev("MessengerClient[%s] stomp ping received : %s", new Object[]{this.connection.client == null?"null":this.connection.client.hashCode(), body});
      JSONObject json = new JSONObject(body);
      // A body that is not JSON or has no "t" throws out of onFrame and leaves receivedPingAt
      // unchanged.
      this.connection.receivedPingAt = json.getLong("t");
   }
}
