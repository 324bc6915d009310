/*
 * Caches the views of one room list row together with the room it currently shows, so the row can
 * be found and refreshed later from its tag.
 */
package com.kakao.talk.activity.chat;

import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.db.model.chatroom.ChatRoom;

final class ChatRoomListViewHolder {

   final ChatRoomListActivity activity;
   ImageView profileImage;
   TextView nameView;
   TextView lastMessageView;
   TextView memberCountView;
   TextView timeView;
   TextView unreadCountView;
   ImageView badgeImage;
   ChatRoom room;


   ChatRoomListViewHolder(ChatRoomListActivity chatRoomListActivity) {
      this.activity = chatRoomListActivity;
   }
}
