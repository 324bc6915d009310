/*
 * Caches one edit list row's views and the room it shows, so a reused row can be rebound from its
 * tag.
 */
package com.kakao.talk.activity.chat;

import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.db.model.chatroom.ChatRoom;

final class EditChatRoomViewHolder {

   TextView nameView;

   TextView lastMessageView;
   TextView memberCountView;
   TextView timeView;
   ImageView profileImage;
   ChatRoom room;

   EditChatRoomViewHolder() {}
}
