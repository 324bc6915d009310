/*
 * Handles the server's reply to a plus event request: builds a PlusEventInfo, copies its total and
 * banner URL onto the Friend, and caches it under the friend id. If the constructor throws
 * MissingDataException, the Friend is not touched and nothing is cached.
 */
package com.kakao.talk.chatroom;

import android.os.Handler;

import com.kakao.talk.db.model.Friend;
import com.kakao.talk.http.SilentServerHandler;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.network.MissingDataException;

final class PlusEventCallback extends SilentServerHandler {
   final PlusEventCache cache;
   final Friend friend;

   PlusEventCallback(PlusEventCache eventCache, Handler handler, Friend friend) {
      super(handler);
      this.cache = eventCache;
      this.friend = friend;
   }

   @Override
   public final boolean onSuccess(ReadableObject response) throws MissingDataException {
      PlusEventInfo eventInfo = new PlusEventInfo(this.friend.getFriendId(), response);
      this.friend.updateExtValue(eventInfo.total);
      this.friend.setExtraString(eventInfo.eventBannerImageUrl);
      // The id is boxed to Long, which matches the lookups in PlusEventCache.
      this.cache.eventInfos.put(this.friend.getFriendId(), eventInfo);
      return true;
   }
}
