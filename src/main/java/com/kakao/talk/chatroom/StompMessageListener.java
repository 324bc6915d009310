/*
 * Forwards each server message frame to PushMessageManager: it records the arrival time, decodes
 * the body as UTF-8 and posts it to the manager's handler, where the message is processed on that
 * handler's thread.
 */
package com.kakao.talk.chatroom;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.log.AppLogger;

import java.io.UnsupportedEncodingException;

final class StompMessageListener implements org.stomp.client.FrameListener {
   final MessengerConnection connection;

   StompMessageListener(MessengerConnection connection) {
      this.connection = connection;
   }

   @Override
   public final void onFrame(org.stomp.client.Frame frame) throws UnsupportedEncodingException {
      PushMessageManager manager = PushMessageManager.getInstance();
      manager.setLatestMessageAt(System.currentTimeMillis());
      String body = new String(frame.getContent(), "UTF-8");
      AppLogger.dev("stomp received : %s", new Object[]{body});
      Handler handler = manager.getHandler();
      // The message carries what 0 and the body string as obj.
      handler.sendMessage(Message.obtain(handler, 0, body));
   }
}
