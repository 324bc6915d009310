/*
 * Renders chat rooms as single-choice rows for the picker fragment and tracks the selected
 * position, so only that row's checkbox is checked. Rows are inflated once and reused through a
 * ChatRoomPickerViewHolder stored in the view tag. Each bind resets every field, because a
 * recycled row still carries the previous room's text, visibility and background. The fragment
 * sets the selection and then redraws the list so the check moves.
 */
package com.kakao.talk.activity.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.chatroom.EmoticonManager;
import com.kakao.talk.config.ChatType;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ProfileImageUtils;
import com.kakao.talk.util.TimeFormatUtils;

import java.util.List;

final class ChatRoomPickerAdapter extends ArrayAdapter {

   final ChatRoomPickerFragment fragment;
   /**
    * Null means no row is selected; otherwise it holds the adapter position of the chosen row.
    */
   private Integer selectedPosition;

   public ChatRoomPickerAdapter(ChatRoomPickerFragment fragment, Context context, List list) {
      super(context, R.id.name, list);
      this.fragment = fragment;
   }

   public final Integer getSelectedPosition() {
      return this.selectedPosition;
   }

   public final void setSelectedPosition(Integer position) {
      this.selectedPosition = position;
   }

   public final View getView(int position, View convertView, ViewGroup parent) {
      ChatRoomPickerViewHolder holder;
      // A null convertView means there is no row to recycle, so the layout is inflated and its
      // views are looked up once; a recycled row already holds its holder in the tag.
      if(convertView == null) {
         LayoutInflater inflater = (LayoutInflater)this.fragment.getActivity().getSystemService("layout_inflater");
         convertView = inflater.inflate(R.layout.chat_room_picker_item, null);

         holder = new ChatRoomPickerViewHolder();
         holder.checkBox = (CheckBox)convertView.findViewById(R.id.check);
         holder.profileImage = (ImageView)convertView.findViewById(R.id.profile);
         holder.nameView = (TextView)convertView.findViewById(R.id.name);
         holder.messageView = (TextView)convertView.findViewById(R.id.message);
         holder.memberCountView = (TextView)convertView.findViewById(R.id.members_count);
         holder.timeView = (TextView)convertView.findViewById(R.id.time);
         holder.unreadCountView = (TextView)convertView.findViewById(R.id.unread_count);
         convertView.setTag(holder);
      } else {
         holder = (ChatRoomPickerViewHolder)convertView.getTag();
      }

      ChatRoom room = (ChatRoom)this.getItem(position);
      String title = room.getDisplayName();
      // The null check stops the boxed Integer from being unboxed when nothing is selected.
      holder.checkBox.setChecked(this.selectedPosition != null && position == this.selectedPosition.intValue());
      // Group rooms show a formatted member count. Direct rooms hide it as INVISIBLE, which keeps
      // its layout space, and a deactivated direct room gets its own background.
      if(room.isGroupChat()) {
         String e = String.format(fragment.getString(R.string.title_for_members_count), new Object[]{Integer.valueOf(room.getMemberCount())});
         holder.memberCountView.setText(e);
         holder.memberCountView.setVisibility(View.VISIBLE);
         convertView.setBackgroundResource(R.drawable.chatrooms_list_background);
      } else {
         holder.memberCountView.setVisibility(View.INVISIBLE);
         if(room.isDeactivated()) {
            convertView.setBackgroundResource(R.drawable.friends_list_background_deactivated);
         } else {
            convertView.setBackgroundResource(R.drawable.chatrooms_list_background);
         }
      }

      holder.nameView.setText(title);
      holder.nameView.setTextSize(18.0F);
      TextView view = holder.messageView;
      ChatRoomPickerFragment chatRoomPickerFragment = this.fragment;
      // For an Mvoip last log the log's own message is shown, otherwise the room's last message;
      // both pass through the emoticon search first.
      if(room.getLastLog() != null && room.getLastLog().getType() == ChatType.Mvoip) {
         view.setText(EmoticonManager.getInstance().search(room.getLastLog().getMessage()));
      } else {
         view.setText(EmoticonManager.getInstance().search(room.getLastMessage()));
      }

      ProfileImageUtils.loadChatRoomImage(holder.profileImage, room);
      holder.timeView.setText(TimeFormatUtils.formatChatDate(room.getLastUpdatedAt()));
      int unreadCount = room.getUnreadCount();
      // Zero or negative counts hide the badge, so a reused row never shows a stale count.
      if(unreadCount > 0) {
         holder.unreadCountView.setVisibility(View.VISIBLE);
         holder.unreadCountView.setText(String.valueOf(unreadCount));
      } else {
         holder.unreadCountView.setVisibility(View.INVISIBLE);
      }

      return convertView;
   }
}
