/*
 * Builds and binds the row for a contact card sent by another member. The first bind inflates the
 * layout and fills an OthersContactHolder with theme colors and "you" backgrounds, and later binds
 * reuse it from the row's tag. Each bind gives the contact area the item's listeners and then a
 * ContactClickListener. It also writes contactName into the name view.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.chatlist.ChatListViewItem;
import com.kakao.talk.chatlist.ViewType;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.orange.chaosland.R;

public final class OthersContactChatItem extends ChatListViewItem {
  public OthersContactChatItem(com.kakao.talk.db.model.chatroom.ChatRoom chatRoom, com.kakao.talk.db.model.ChatLog chatLog) {
    super(chatRoom, chatLog);
  }

  @Override
  public final int getViewType() {
    return 10;
  }

  @Override
  protected final ViewType getItemType() {
    return ViewType.Other;
  }

  @Override
  public final View createView(Activity activity, View convertView) {
    OthersContactHolder viewHolder;

    // The row is reused only when it exists and already carries a holder; otherwise a new one is
    // inflated.
    if (convertView != null && convertView.getTag() != null) {
      viewHolder = (OthersContactHolder) convertView.getTag();
    } else {
      convertView = activity.getLayoutInflater().inflate(R.layout.chat_room_item_others_contact, null);
      viewHolder = new OthersContactHolder();
      viewHolder.profileImage = (ImageView) convertView.findViewById(R.id.profile);
      viewHolder.nameView = (TextView) convertView.findViewById(R.id.nickname);
      viewHolder.contactLayout = convertView.findViewById(R.id.contact);
      viewHolder.nameView3 = (TextView) convertView.findViewById(R.id.name);
      viewHolder.timeView = (TextView) convertView.findViewById(R.id.time);
      viewHolder.unreadView = (TextView) convertView.findViewById(R.id.count);
      viewHolder.textForContactView = (TextView) convertView.findViewById(R.id.text_for_contact);
      viewHolder.timeView.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_INFOBOX_TIME_FONT_COLOR));
      viewHolder.unreadView.setTextColor(
          ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_INFOBOX_COUNT_FONT_COLOR));

      convertView.findViewById(R.id.bubble).setBackgroundDrawable(
          ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_BUBBLE_YOU_BG));
      convertView.findViewById(R.id.info_box).setBackgroundDrawable(
          ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_INFO_YOU_BG));
      // The contact name and caption use the theme's color for other members' messages, set once
      // per inflated row.
      viewHolder.nameView3.setTextColor(ThemeManager.getInstance().getColorStateList(
          ThemeResource.CHATROOM_OTHER_MESSAGE_FONT_COLOR));
      viewHolder.textForContactView.setTextColor(ThemeManager.getInstance().getColorStateList(
          ThemeResource.CHATROOM_OTHER_MESSAGE_FONT_COLOR));
      convertView.setTag(viewHolder);
    }

    // The contact area holds the row root in its tag when it is passed to setListeners.
    viewHolder.contactLayout.setTag(convertView);
    setListeners(activity, viewHolder.contactLayout);

    // A View keeps a single OnClickListener, so this replaces any click listener setListeners
    // attached to contactLayout; taps then go to longClickListener with the contactId.
    viewHolder.contactLayout.setOnClickListener(new ContactClickListener(this));
    // contactName is written on every bind so a recycled row never shows the previous contact.
    viewHolder.nameView3.setText(contactName);
    return convertView;
  }

}
