/*
 * Builds and binds the row for a voice message from another member and redraws it for each
 * playback state. createView inflates the layout and fills a MediaViewHolder2 that stays in the
 * viewHolder field. updateView later reads that field to switch the icon drawable and the
 * visibility of the info box, time and play indicator. On reuse, the audio player's progress
 * handler is detached when the recycled holder's duration matches the player position.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.chatlist.ViewType;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.orange.chaosland.R;

public final class OthersAudioChatItem extends AudioChatItem {
  public OthersAudioChatItem(com.kakao.talk.db.model.chatroom.ChatRoom chatRoom, com.kakao.talk.db.model.ChatLog chatLog) {
    super(chatRoom, chatLog);
  }

  @Override
  public final int getViewType() {
    return 12;
  }

  @Override
  protected final ViewType getItemType() {
    return ViewType.Other;
  }

  @Override
  protected final void updateView() {
    // 재생 상태에 따라 아이콘과 정보 영역 표시를 바꾼다.
    switch (getPlaybackState()) {
      // State 0 shows the plain icon with the info box and time visible and the indicator hidden.
      case 0:
        viewHolder.thumbnail.setImageResource(R.drawable.btn_img_ar_others);
        viewHolder.container.setVisibility(View.VISIBLE);
        viewHolder.timeView.setVisibility(View.VISIBLE);
        viewHolder.playIcon.setVisibility(View.INVISIBLE);
        break;
      // State 1 is the only case that hides the info box and time and shows the indicator instead.
      case 1:
        viewHolder.thumbnail.setImageResource(R.drawable.btn_img_ar_others);
        viewHolder.container.setVisibility(View.INVISIBLE);
        viewHolder.timeView.setVisibility(View.INVISIBLE);
        viewHolder.playIcon.setVisibility(View.VISIBLE);
        break;
      // States 2 and 4 share one layout: the "ready" icon, info box and time shown, indicator
      // hidden, and the audio time text emptied.
      case 2:
      case 4:
        viewHolder.thumbnail.setImageResource(R.drawable.btn_img_ar_others_ready);
        viewHolder.container.setVisibility(View.VISIBLE);
        viewHolder.timeView.setVisibility(View.VISIBLE);
        viewHolder.playIcon.setVisibility(View.INVISIBLE);
        viewHolder.timeText.setText("");
        break;
      // State 3 swaps in the "play" icon and otherwise matches state 0.
      case 3:
        viewHolder.thumbnail.setImageResource(R.drawable.btn_img_ar_others_play);
        viewHolder.container.setVisibility(View.VISIBLE);
        viewHolder.timeView.setVisibility(View.VISIBLE);
        viewHolder.playIcon.setVisibility(View.INVISIBLE);
        break;
      // Any other state leaves the views exactly as they were.
      default:
        break;
    }
  }

  @Override
  public final View createView(Activity activity, View convertView) {
    if (convertView == null || convertView.getTag() == null) {
      // Rows whose tag is missing are rebuilt, since a holder cannot be read back from them.
      convertView = activity.getLayoutInflater().inflate(R.layout.chat_room_item_others_audio, null);
      // The viewHolder is built with this item and kept in a field, so updateView draws into the row
      // bound last.
      viewHolder = new MediaViewHolder2(this);
      viewHolder.profileImage = (ImageView) convertView.findViewById(R.id.profile);
      viewHolder.nameView = (TextView) convertView.findViewById(R.id.nickname);
      viewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.audio_icon);
      viewHolder.container = convertView.findViewById(R.id.info_box);
      viewHolder.timeView = (TextView) convertView.findViewById(R.id.time);
      viewHolder.unreadView = (TextView) convertView.findViewById(R.id.count);
      viewHolder.playIcon = (ImageView) convertView.findViewById(R.id.indicator);
      viewHolder.timeText = (TextView) convertView.findViewById(R.id.audio_time);
      // Time and unread colors come from the theme and are set only once per inflated row.
      viewHolder.timeView.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_INFOBOX_TIME_FONT_COLOR));
      viewHolder.unreadView.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_INFOBOX_COUNT_FONT_COLOR));

      // The "you" bubble and info box backgrounds mark the message as coming from another member.
      convertView.findViewById(R.id.bubble).setBackgroundDrawable(
          ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_BUBBLE_YOU_BG));

      convertView.findViewById(R.id.info_box).setBackgroundDrawable(
          ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_INFO_YOU_BG));

      convertView.setTag(viewHolder);
    } else {
      viewHolder = (MediaViewHolder2) convertView.getTag();
      // If the reused viewHolder's duration equals the player's, the player's handler is cleared so it
      // stops updating a row that now belongs to another item.
      if (viewHolder.duration == audioPlayer.getPosition()) {
        audioPlayer.setProgressHandler((Handler) null);
      }
    }

    // Runs on every bind, for both new and recycled rows, once the holder is settled.
    findChatMember();

    // The row root is stored on the audio icon before the icon is passed to setListeners as the
    // tappable view.
    viewHolder.thumbnail.setTag(convertView);
    setListeners(activity, viewHolder.thumbnail);

    return convertView;
  }

}
