/*
 * Builds and binds the row for a text message sent by the user. The first bind inflates the
 * layout, colors the time and unread texts, and sets the "me" bubble and info box backgrounds from
 * the theme. That bind then stores a MeTextHolder as the row's tag. Later binds of a recycled row
 * only restyle the message text and attach listeners.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.kakao.talk.chatlist.ViewType;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.config.FriendType;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.orange.chaosland.R;

public final class MeTextChatItem extends TextMessageItem {
  public MeTextChatItem(ChatRoom chatRoom, ChatLog chatLog) {
    super(chatRoom, chatLog);
  }

  @Override
  public final int getViewType() {
    return 25;
  }

  @Override
  protected final ViewType getItemType() {
    return ViewType.Me;
  }

  @Override
  public final View createView(Activity activity, View convertView) {
    MeTextHolder viewHolder;

    // A recycled view without a tag has no holder, so it is replaced by a newly inflated row.
    if (convertView == null || convertView.getTag() == null) {
      convertView = activity.getLayoutInflater().inflate(R.layout.chat_room_item_me_text, null);
      viewHolder = new MeTextHolder();
      viewHolder.messageView = (TextView) convertView.findViewById(R.id.message);
      viewHolder.timeView = (TextView) convertView.findViewById(R.id.time);
      viewHolder.unreadView = (TextView) convertView.findViewById(R.id.count);
      viewHolder.timeView.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_INFOBOX_TIME_FONT_COLOR));
      viewHolder.unreadView.setTextColor(
          ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_INFOBOX_COUNT_FONT_COLOR));

      // The bubble and info box are not kept in the holder; their backgrounds are set only here,
      // once per inflated row.
      convertView.findViewById(R.id.bubble).setBackgroundDrawable(
          ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_BUBBLE_ME_BG));

      convertView.findViewById(R.id.info_box).setBackgroundDrawable(
          ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_INFO_ME_BG));

      convertView.setTag(viewHolder);

    } else {
      viewHolder = (MeTextHolder) convertView.getTag();
    }

    // FriendType.Me picks the styling for the user's own messages; it runs on every bind because
    // the message differs per item.
    setTextStyled(viewHolder.messageView, message, FriendType.Me);

    // The message view carries the row root in its tag when it is passed to setListeners.
    viewHolder.messageView.setTag(convertView);
    setListeners(activity, viewHolder.messageView);

    return convertView;
  }
}
