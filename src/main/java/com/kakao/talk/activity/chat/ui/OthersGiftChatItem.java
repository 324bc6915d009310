/*
 * Builds and binds the row for a gift item sent by another member. The first bind inflates and
 * themes the layout, and later binds reuse the ButtonTextHolder from the row's tag. Each bind
 * styles the message text and reads item_id and expired_at from the JSON into fields that
 * GiftClickListener reads. It then looks up the item in EmoticonItemManager to show or hide the
 * download button.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.activity.shop.digitalitem.ItemStorePurchaseType;
import com.kakao.talk.chatlist.ViewType;
import com.kakao.talk.chatroom.EmoticonItemManager;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.config.FriendType;
import com.kakao.talk.db.model.EmoticonItem;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;

/**
 * 기프트 아이템 선물.
 *
 */
public final class OthersGiftChatItem extends JsonChatItem2 {
  public OthersGiftChatItem(ChatRoom chatRoom, ChatLog chatLog) {
    super(chatRoom, chatLog);
  }

  @Override
  public final int getViewType() {
    return 24;
  }

  @Override
  protected final ViewType getItemType() {
    return ViewType.Other;
  }

  @Override
  public final View createView(Activity activity, View convertView) {
    ButtonTextHolder viewHolder;

    // Any non-null view is reused and its tag cast to the holder.
    if (convertView != null) {
      viewHolder = (ButtonTextHolder) convertView.getTag();
    } else {
      convertView = activity.getLayoutInflater().inflate(R.layout.chat_room_item_others_item_gift, null);
      viewHolder = new ButtonTextHolder();
      viewHolder.profileImage = (ImageView) convertView.findViewById(R.id.profile);
      viewHolder.nameView = (TextView) convertView.findViewById(R.id.nickname);
      viewHolder.timeView = (TextView) convertView.findViewById(R.id.time);
      viewHolder.unreadView = (TextView) convertView.findViewById(R.id.count);
      viewHolder.messageText = (TextView) convertView.findViewById(R.id.message);
      viewHolder.linkButton = (Button) convertView.findViewById(R.id.img_gift_download);
      viewHolder.timeView.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_INFOBOX_TIME_FONT_COLOR));
      viewHolder.unreadView.setTextColor(
          ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_INFOBOX_COUNT_FONT_COLOR));
      convertView.findViewById(R.id.bubble).setBackgroundDrawable(
          ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_BUBBLE_YOU_BG));
      convertView.findViewById(R.id.info_box).setBackgroundDrawable(
          ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_INFO_YOU_BG));
      convertView.setTag(viewHolder);
    }

    // The message text holds the row root in its tag and is the view given the item's listeners.
    viewHolder.messageText.setTag(convertView);
    setListeners(activity, viewHolder.messageText);

    // messageText is styled as a mutual friend's message on every bind.
    setTextStyled(viewHolder.messageText, messageText, FriendType.FriendMutual);

    // When either key is missing or malformed, the exception is logged as a warning and the fields
    // keep their earlier values. If item_id throws first, expiredAt is not read at all.
    try {
      itemId = json.getString("item_id");
      expiredAt = json.getLong("expired_at");
    } catch (Exception e) {
      AppLogger.warn(e);
    }

    // The lookup uses whatever itemId holds after parsing.
    final EmoticonItem item = EmoticonItemManager.getInstance().findItem(itemId);
    // The button is hidden only when all three hold. Example: a downloaded trial item still shows
    // the button, as does an item not found.
    if (item != null && item.getKind() != ItemStorePurchaseType.TRIAL.getValue() && item.isDownloadComplete()) {
      // download가 완료되었다면 감추고 그렇지 않다면 보여준다.
      viewHolder.linkButton.setVisibility(View.GONE);
    } else {
      viewHolder.linkButton.setVisibility(View.VISIBLE);
      // A new listener is attached on each bind where the button shows, bound to this item and the
      // current activity.
      viewHolder.linkButton.setOnClickListener(new GiftClickListener(this, activity));
    }

    return convertView;
  }
}
