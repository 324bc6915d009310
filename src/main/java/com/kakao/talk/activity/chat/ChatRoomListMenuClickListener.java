/*
 * Handles a choice from a room's context menu dialog, holding the room, its row holder and the
 * menu info captured when the menu was built. The chosen row's OptionItem id selects the action,
 * and each action logs a numbered event on the activity before it runs.
 */
package com.kakao.talk.activity.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.AdapterView;

import com.kakao.talk.activity.chat.ui.ChatRoomFragment;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.widget.OptionItem;

final class ChatRoomListMenuClickListener implements DialogInterface.OnClickListener {

   final ChatRoomListActivity activity;
   final ChatRoom room;
   final ChatRoomListViewHolder holder;
   final AdapterView.AdapterContextMenuInfo menuInfo;

   ChatRoomListMenuClickListener(ChatRoomListActivity chatRoomListActivity, ChatRoom item, ChatRoomListViewHolder holder, AdapterView.AdapterContextMenuInfo menuInfo) {
      this.activity = chatRoomListActivity;
      this.room = item;
      this.holder = holder;
      this.menuInfo = menuInfo;
   }

   public final void onClick(DialogInterface dialog, int which) {
      // The id comes from the adapter item rather than from which, so the order of options in the
      // dialog does not matter; ids 1000 to 1003 map to open, remove, change image and the removal
      // dialog, and any other id is ignored.
      switch(((OptionItem)((AlertDialog)dialog).getListView().getAdapter().getItem(which)).getId()) {
      case 1000:
         this.activity.logAction(1);
         ChatRoomFragment.openChatRoom(this.activity.self, this.room);
         return;
      case 1001:
         this.activity.logAction(2);
         ChatRoomListActivity.removeRoom(this.activity, this.room.getId());
         return;
      case 1002:
         this.activity.logAction(3);
         ChatRoomListActivity.changeRoomImage(this.activity, this.room, this.holder.profileImage);
         return;
      case 1003:
         this.activity.logAction(4);
         this.activity.showRemoveDialog(this.room.getId(), this.menuInfo.targetView);
         return;
      default:
      }
   }
}
