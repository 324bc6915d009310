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
 * Chat row for a video from another member; a tap opens it in the media viewer.
 */
public final class OthersVideoChatItem extends BaseMediaItem {
    public OthersVideoChatItem(ChatRoom chatRoom, ChatLog chatLog) {
        super(chatRoom, chatLog);
    }

    @Override
    public final int getViewType() {
        return 8;
    }

    @Override
    protected final ViewType getItemType() {
        return ViewType.Other;
    }

    @Override
    public final View createView(Activity activity, View convertView) {
        // The holder named for the me row also serves this layout, with the sender's profile and
        // nickname views filled in.
        MeVideoHolder viewHolder;
        // Any tagged row is reused and its tag cast to MeVideoHolder. View type 8 must therefore
        // only ever hold this layout.
        if (convertView == null || convertView.getTag() == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.chat_room_item_others_video, null);
            viewHolder = new MeVideoHolder();
            viewHolder.profileImage = (ImageView) convertView.findViewById(R.id.profile);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.nickname);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.time);
            viewHolder.videoIconView = (ImageView) convertView.findViewById(R.id.video_icon);
            viewHolder.unreadView = (TextView) convertView.findViewById(R.id.count);
            viewHolder.timeView.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_INFOBOX_TIME_FONT_COLOR));
            viewHolder.unreadView.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_INFOBOX_COUNT_FONT_COLOR));
            convertView.findViewById(R.id.bubble).setBackgroundDrawable(
                ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_BUBBLE_YOU_BG));
            convertView.findViewById(R.id.info_box).setBackgroundDrawable(
                ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_INFO_YOU_BG));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MeVideoHolder) convertView.getTag();
        }
        // The video icon is the touch target. It carries its row so the listeners set on it can
        // reach the whole row.
        viewHolder.videoIconView.setTag(convertView);
        setListeners(activity, viewHolder.videoIconView);
        return convertView;
    }
}
