/*
 * Opens a mini profile for a friend tapped on the room information screen. If the friend is a
 * member of the room model, the room-aware profile intent is used; otherwise it uses a plain
 * profile intent for the friend id with the source tag friend. The result returns with request
 * code 0, and on a JSONException the error is logged and nothing opens.
 */
package com.kakao.talk.activity.chat;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.db.model.chatroom.FriendItem;
import com.kakao.talk.util.IntentUtils;
import com.kakao.talk.log.AppLogger;

import org.json.JSONException;

final class FriendProfileClickListener implements View.OnClickListener {

   final ChatRoomInformationActivity activity;
   final FriendChatTarget friend;

   FriendProfileClickListener(ChatRoomInformationActivity activity, FriendChatTarget friend) {
      this.activity = activity;
      this.friend = friend;
   }

   public final void onClick(View view) {
      try {
         FriendItem item = this.activity.chatRoomModel.findMember(this.friend.getId());
         Intent intent;
         if(item != null) {
            intent = IntentUtils.chatRoomMiniProfileIntent(this.activity.self, this.activity.chatRoomModel, item, false);
         } else {
            intent = IntentUtils.miniProfileIntentFor(this.activity.self, this.friend.getId(), null, "friend", false, false);
         }

         this.activity.self.startActivityForResult(intent, 0);
      } catch (JSONException e) {
         AppLogger.error(e);
      }

   }
}
