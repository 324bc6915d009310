/*
 * Caches a PlusEventInfo per friend id and serves it to a MessageHandler, asking the server when
 * the entry is missing or has expired. A fresh hit sends the handler an empty message, then a data
 * message with the info as a packet. A miss sends a chat request whose PlusEventCallback stores
 * the reply in eventInfos. The singleton registers itself for release(), which also empties the
 * map.
 */
package com.kakao.talk.chatroom;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.http.MessageHandler;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.util.Releasable;

import java.util.HashMap;
import java.util.Map;

public final class PlusEventCache implements Releasable {
   private static PlusEventCache instance;
   /**
    * Maps boxed Long friend ids to PlusEventInfo; PlusEventCallback writes the entries.
    */
   Map eventInfos;

   private PlusEventCache() {
      this.eventInfos = new HashMap();
   }

   public static PlusEventCache getInstance() {
      if(instance == null) {
         synchronized(FriendManager.class) {
            if(instance == null) {
               instance = new PlusEventCache();
               GlobalApplication.getInstance().addDisposable(instance);
            }
         }
      }

      return instance;
   }

   @Override
   public final void release() {
      instance = null;
      if(this.eventInfos != null) {
         this.eventInfos.clear();
      }

   }

   public final PlusEventInfo getEventInfo(long friendId) {
      return (PlusEventInfo)this.eventInfos.get(Long.valueOf(friendId));
   }

   public final void requestEventInfo(MessageHandler handler, Friend friend) {
      PlusEventInfo info = (PlusEventInfo)this.eventInfos.get(Long.valueOf(friend.getFriendId()));
      // Expired entries are kept and later replaced when the request comes back.
      if(info != null && !info.hasExpired()) {
         handler.sendMessage(handler.obtainEmptyMessage());
         handler.sendMessage(handler.obtainDataMessage(info.toPacket()));
      } else {
         ChatRequestSender.getInstance();
         PlusEventCallback eventCallback = new PlusEventCallback(this, handler, friend);
         ChatRequestSender.requestChatById(eventCallback, friend.getFriendId());
      }

   }

   /**
    * Returns false when nothing is cached for the friend; the flag changes only the cached object.
    */
   public final boolean setUpdated(long friendId, boolean updated) {
      PlusEventInfo info = this.getEventInfo(friendId);
      boolean found;
      if(info == null) {
         found = false;
      } else {
         info.updated = updated;
         found = true;
      }

      return found;
   }
}
