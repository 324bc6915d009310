/*
 * Builds and binds the row for an image sent by another member. The first bind inflates the
 * layout, themes the time and unread texts, bubble and info box, and stores an OthersImageHolder
 * as the row's tag. Every bind makes the image view the listener target and loads the image
 * through loadImagesInternal with the item's text, priority and type.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.chatlist.ViewType;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.orange.chaosland.R;

/**
 * 상대방이 보낸 이미지
 *
 */
public final class OthersImageChatItem extends ChatNoticeItem {
  public OthersImageChatItem(ChatRoom chatRoom, ChatLog chatLog) {
    super(chatRoom, chatLog);
  }

  @Override
  public final View createView(Activity activity, View convertView) {
    OthersImageHolder viewHolder;

    // Rows without a holder tag are inflated anew rather than cast.
    if (convertView == null || convertView.getTag() == null) {
      convertView = activity.getLayoutInflater().inflate(R.layout.chat_room_item_others_image, null);
      viewHolder = new OthersImageHolder();
      viewHolder.profileImage = (ImageView) convertView.findViewById(R.id.profile);
      viewHolder.nameView = (TextView) convertView.findViewById(R.id.nickname);
      viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
      viewHolder.loadingView = (ImageView) convertView.findViewById(R.id.loading);
      viewHolder.timeView = (TextView) convertView.findViewById(R.id.time);
      viewHolder.unreadView = (TextView) convertView.findViewById(R.id.count);
      viewHolder.timeView.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_INFOBOX_TIME_FONT_COLOR));
      viewHolder.unreadView.setTextColor(
          ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_INFOBOX_COUNT_FONT_COLOR));
      convertView.findViewById(R.id.bubble).setBackgroundDrawable(
          ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_BUBBLE_YOU_BG));
      convertView.findViewById(R.id.info_box).setBackgroundDrawable(
          ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_INFO_YOU_BG));
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (OthersImageHolder) convertView.getTag();
    }

    // The image view holds the row root in its tag and is passed to setListeners as the tappable
    // view.
    viewHolder.imageView.setTag(convertView);
    setListeners(activity, viewHolder.imageView);
    // The loading view is handed over with the image view, and the load runs on every bind, so a
    // recycled row is refilled for this item.
    loadImagesInternal(viewHolder.imageView, viewHolder.loadingView, text, priority, type);
    return convertView;
  }

  @Override
  public final int getViewType() {
    // Returns a view type distinct from the other chat item classes here, so recycled image rows
    // are only reused for this layout.
    return 6;
  }

  @Override
  protected final ViewType getItemType() {
    return ViewType.Other;
  }

}
