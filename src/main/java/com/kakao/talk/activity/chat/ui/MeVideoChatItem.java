/*
 * Builds and binds the row for a video sent by the user. On first use it inflates the layout and
 * themes the time and unread texts, bubble and info box. It then keeps the video icon in a
 * MeVideoHolder stored as the row's tag. Every bind, new or recycled, makes the video icon the
 * view that receives the item's listeners.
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
 * 동영상.
 */
public final class MeVideoChatItem extends BaseMediaItem {
  public MeVideoChatItem(ChatRoom chatRoom, ChatLog chatLog) {
    super(chatRoom, chatLog);
  }

  @Override
  public final int getViewType() {
    return 7;
  }

  @Override
  protected final ViewType getItemType() {
    return ViewType.Me;
  }

  @Override
  public final View createView(Activity activity, View convertView) {
    MeVideoHolder viewHolder;

    // Rows without a holder tag are inflated anew rather than reused.
    if (convertView == null || convertView.getTag() == null) {
      convertView = activity.getLayoutInflater().inflate(R.layout.chat_room_item_me_video, null);
      viewHolder = new MeVideoHolder();
      viewHolder.timeView = (TextView) convertView.findViewById(R.id.time);
      viewHolder.videoIconView = (ImageView) convertView.findViewById(R.id.video_icon);
      viewHolder.unreadView = (TextView) convertView.findViewById(R.id.count);
      viewHolder.timeView.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_INFOBOX_TIME_FONT_COLOR));
      viewHolder.unreadView.setTextColor(
          ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_INFOBOX_COUNT_FONT_COLOR));

      // The "me" bubble and info box backgrounds are set only on inflation, since every recycled
      // row of this view type already has them.
      convertView.findViewById(R.id.bubble).setBackgroundDrawable(
          ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_BUBBLE_ME_BG));

      convertView.findViewById(R.id.info_box).setBackgroundDrawable(
          ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_INFO_ME_BG));

      convertView.setTag(viewHolder);
    } else {
      viewHolder = (MeVideoHolder) convertView.getTag();
    }

    // The row root goes into the icon's tag before setListeners, which is given the icon as the
    // view to listen on.
    viewHolder.videoIconView.setTag(convertView);
    setListeners(activity, viewHolder.videoIconView);

    return convertView;
  }
}
