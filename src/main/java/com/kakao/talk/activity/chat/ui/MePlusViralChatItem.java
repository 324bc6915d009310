/*
 * Builds and binds the list row for a plus friend viral message sent by the user. createView
 * inflates the layout once, caches its views in a MePlusViralHolder stored as the row's tag, and
 * reuses that holder for recycled rows. Theme drawables, colors and margins are applied only when
 * the row is inflated. Thumbnail size, image and description are set again on every bind.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.chatlist.ViewType;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ProfileImageUtils;

/**
 * 내가 보낸 플러스친구 바이럴.
 *
 */
public final class MePlusViralChatItem extends ChatTitledItem {
  /**
   * Holds the holder of the row bound last; each createView call overwrites it.
   */
  private MePlusViralHolder holder;

  public MePlusViralChatItem(ChatRoom chatRoom, ChatLog chatLog) {
    super(chatRoom, chatLog);
  }

  @Override
  public final int getViewType() {
    // Returns a fixed view type that differs from the values returned by the other chat item
    // classes here, so a recycled row is only handed to an item with the same layout.
    return 20;
  }

  @Override
  protected final ViewType getItemType() {
    return ViewType.Me;
  }

  @Override
  public final View createView(Activity activity, View convertView) {
    // A view with no tag has no holder to reuse, so it is treated like a missing view and a fresh
    // row is inflated.
    if (convertView == null || convertView.getTag() == null) {
      convertView = activity.getLayoutInflater().inflate(R.layout.chat_room_item_me_plus_viral, null);
      holder = new MePlusViralHolder();

      /* TODO 왜 이것들은 resource에 정의하지 않고 code로 값을 set하는 것일까. 무슨 이유가 있었을까? */
      GlobalApplication application = GlobalApplication.getInstance();
      holder.contactLayout = (ViewGroup) convertView.findViewById(R.id.contact);
      // The cast needs the contact view to sit inside a LinearLayout; any other parent's params
      // would throw ClassCastException. getDimension returns a float, so each margin is truncated
      // to whole pixels, the same padding_tiny value on all four sides.
      LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.contactLayout.getLayoutParams();
      linearParams.leftMargin = (int) application.getResources().getDimension(R.dimen.padding_tiny);
      linearParams.rightMargin = (int) application.getResources().getDimension(R.dimen.padding_tiny);
      linearParams.topMargin = (int) application.getResources().getDimension(R.dimen.padding_tiny);
      linearParams.bottomMargin = (int) application.getResources().getDimension(R.dimen.padding_tiny);
      holder.contactLayout.setLayoutParams(linearParams);
      holder.thumbnailView = (ImageView) convertView.findViewById(R.id.image);
      holder.nameView2 = (TextView) convertView.findViewById(R.id.name);
      holder.bubbleLayout = (ViewGroup) convertView.findViewById(R.id.bubble);
      holder.bubbleLayout.setBackgroundDrawable(
          ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_BUBBLE_ME_BG));
      holder.timeView = (TextView) convertView.findViewById(R.id.time);
      holder.unreadView = (TextView) convertView.findViewById(R.id.count);

      holder.timeView.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_INFOBOX_TIME_FONT_COLOR));
      holder.unreadView.setTextColor(
          ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_INFOBOX_COUNT_FONT_COLOR));

      // Storing the holder as the tag lets the next bind of this row skip every findViewById call.
      convertView.setTag(holder);
    } else {
      holder = (MePlusViralHolder) convertView.getTag();
    }

    // The row root is stored on contactLayout's tag before setListeners, so the view handed to
    // setListeners carries its row.
    holder.contactLayout.setTag(convertView);
    setListeners(activity, holder.contactLayout);

    ViewGroup.LayoutParams params = holder.thumbnailView.getLayoutParams();
    // Width and height are both set to plus_viral_thumbnail_size on every bind, so the thumbnail
    // stays square whatever a recycled row held.
    params.height = params.width = activity.getResources().getDimensionPixelSize(R.dimen.plus_viral_thumbnail_size);
    // The default profile image is set first, so a row with a null url shows the default and never
    // the picture of the item bound before.
    holder.thumbnailView.setImageDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.GENERAL_DEFAULT_PROFILE_IMAGE));

    if (url != null) {
      ProfileImageUtils.loadProfileImageById(holder.thumbnailView, url, chatRoomId);
    }

    // The description text fills the name field.
    holder.nameView2.setText(description);

    return convertView;
  }
}
