/*
 * Holds the views of one picker row so the adapter can rebind a recycled row from its tag.
 */
package com.kakao.talk.activity.chat;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ChatRoomPickerViewHolder {

   CheckBox checkBox;
   ImageView profileImage;
   TextView nameView;
   TextView messageView;
   TextView memberCountView;
   TextView timeView;
   TextView unreadCountView;

   ChatRoomPickerViewHolder() {}
}
