package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.os.Handler;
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
 * Chat row for an audio message the user sent; icon and info box follow the playback state.
 */
public final class MeAudioChatItem extends AudioChatItem {
    public MeAudioChatItem(ChatRoom chatRoom, ChatLog chatLog) {
        super(chatRoom, chatLog);
    }

    @Override
    public final int getViewType() {
        return 11;
    }

    @Override
    protected final ViewType getItemType() {
        return ViewType.Me;
    }

    @Override
    protected final void updateView() {
        // Each playback state sets the icon and the visibility of the info box, time and
        // indicator. Any value not listed leaves the row as the last bind set it.
        switch (getPlaybackState()) {
            case 0:
                viewHolder.thumbnail.setImageResource(R.drawable.btn_img_ar_others);
                viewHolder.container.setVisibility(View.VISIBLE);
                viewHolder.timeView.setVisibility(View.VISIBLE);
                viewHolder.playIcon.setVisibility(View.INVISIBLE);
                break;
            case 1:
                viewHolder.thumbnail.setImageResource(R.drawable.btn_img_ar_others);
                viewHolder.container.setVisibility(View.INVISIBLE);
                viewHolder.timeView.setVisibility(View.INVISIBLE);
                // Only this state shows the indicator, in place of the info box and time.
                viewHolder.playIcon.setVisibility(View.VISIBLE);
                break;
            case 2:
            case 4:
                viewHolder.thumbnail.setImageResource(R.drawable.btn_img_ar_others_ready);
                viewHolder.container.setVisibility(View.VISIBLE);
                viewHolder.timeView.setVisibility(View.VISIBLE);
                viewHolder.playIcon.setVisibility(View.INVISIBLE);
                // Only states 2 and 4 clear the audio time. The other states keep whatever text it
                // last had.
                viewHolder.timeText.setText("");
                break;
            case 3:
                viewHolder.thumbnail.setImageResource(R.drawable.btn_img_ar_others_play);
                viewHolder.container.setVisibility(View.VISIBLE);
                viewHolder.timeView.setVisibility(View.VISIBLE);
                viewHolder.playIcon.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public final View createView(Activity activity, View convertView) {
        // Any row with a tag is reused, and the tag is cast to MediaViewHolder2 without a check.
        // View type 11 must therefore only ever hold this layout.
        if (convertView == null || convertView.getTag() == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.chat_room_item_me_audio, null);
            // Kept on the item as well as on the row, so updateView works on the row this item
            // last bound.
            viewHolder = new MediaViewHolder2(this);
            viewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.audio_icon);
            viewHolder.container = convertView.findViewById(R.id.info_box);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.time);
            viewHolder.unreadView = (TextView) convertView.findViewById(R.id.count);
            viewHolder.playIcon = (ImageView) convertView.findViewById(R.id.indicator);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.audio_time);
            viewHolder.timeView.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_INFOBOX_TIME_FONT_COLOR));
            viewHolder.unreadView.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_INFOBOX_COUNT_FONT_COLOR));
            convertView.findViewById(R.id.bubble).setBackgroundDrawable(
                ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_BUBBLE_ME_BG));
            convertView.findViewById(R.id.info_box).setBackgroundDrawable(
                ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_INFO_ME_BG));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MediaViewHolder2) convertView.getTag();
            // A recycled row that showed the playing message no longer gets its progress.
            if (viewHolder.duration == audioPlayer.getPosition()) {
                audioPlayer.setProgressHandler((Handler) null);
            }
        }
        findChatMember();
        // The thumbnail carries its row and is the view that gets the listeners.
        viewHolder.thumbnail.setTag(convertView);
        setListeners(activity, viewHolder.thumbnail);
        return convertView;
    }
}
