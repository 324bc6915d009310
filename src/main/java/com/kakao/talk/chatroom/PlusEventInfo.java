/*
 * Holds one friend's plus event data parsed from a server response, along with the time it was
 * fetched, and can turn it back into a packet for replies served from the cache.
 */
package com.kakao.talk.chatroom;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.network.ReadableUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlusEventInfo {
   public String eventBannerImageUrl;
   public long friendId;
   public boolean updated;
   public long updatedAt;
   public int total;

   public PlusEventInfo(long friendId, ReadableObject response) throws MissingDataException {
      // A missing banner URL becomes null. updated is true only for the value 1, and a missing
      // value reads as 0.
      this.total = response.getInt(SecureStrings.KEY_TOTAL);
      this.eventBannerImageUrl = response.has(SecureStrings.KEY_EVENT_BANNER_IMAGE_URL)?response.getString(SecureStrings.KEY_EVENT_BANNER_IMAGE_URL):null;
      this.updated = response.getIntOrDefault(SecureStrings.KEY_UPDATED, 0) == 1;
      this.friendId = friendId;
      // Fetch time in epoch millis, the starting point for hasExpired().
      this.updatedAt = System.currentTimeMillis();
   }

   // Cached entries expire after three hours.
   public final boolean hasExpired() {
      return this.updatedAt + 10800000L < System.currentTimeMillis();
   }

   public final ReadableObject toPacket() {
      byte notUpdatedValue = 0;
      JSONObject json = new JSONObject();

      try {
         // Writes back the keys the constructor reads, plus status 0, with updated as 1 or 0.
         json.put(SecureStrings.KEY_STATUS, 0);
         json.put(SecureStrings.KEY_TOTAL, this.total);
         json.put(SecureStrings.KEY_EVENT_BANNER_IMAGE_URL, this.eventBannerImageUrl);
         String updatedKey = SecureStrings.KEY_UPDATED;
         boolean isUpdated = this.updated;
         int updatedValue = notUpdatedValue;
         if(isUpdated) {
            updatedValue = 1;
         }

         json.put(updatedKey, updatedValue);
      } catch (JSONException e) {
         // On a JSON error the partly filled object is still returned.
         AppLogger.error(e);
      }

      return ReadableUtils.asReadableObject(json);
   }

   @Override
   public final String toString() {
      return "PlusEventInfo [friendId=" + this.friendId + ", updated=" + this.updated + ", total=" + this.total + ", eventBannerImageUrl=" + this.eventBannerImageUrl + ", updatedAt=" + this.updatedAt + ", hasExpired=" + this.hasExpired() + "]";
   }
}
