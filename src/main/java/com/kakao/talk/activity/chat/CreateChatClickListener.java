/*
 * Opens the friend picker activity for creating a chat, passing the string CREATE_CHAT as the
 * intent type rather than as an extra.
 */
package com.kakao.talk.activity.chat;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.activity.friend.picker.ChatFriendsPickerFragmentActivity;

final class CreateChatClickListener implements View.OnClickListener {

   final ChatRoomListActivity activity;

   CreateChatClickListener(ChatRoomListActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      Intent intent = new Intent(this.activity, ChatFriendsPickerFragmentActivity.class);
      intent.setType("CREATE_CHAT");
      this.activity.startActivity(intent);
   }
}
