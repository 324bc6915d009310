package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.chatlist.ViewType;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ProfileImageUtils;

/**
 * A plus-friend recommendation another member sent; a tap looks the plus friend up.
 */
public final class OthersPlusViralChatItem extends ChatTitledItem {
    /**
     * Reassigned on each createView, so it always refers to the row this item last bound.
     */
    private MePlusViralHolder holder;

    public OthersPlusViralChatItem(ChatRoom chatRoom, ChatLog chatLog) {
        super(chatRoom, chatLog);
    }

    @Override
    public final int getViewType() {
        return 21;
    }

    @Override
    protected final ViewType getItemType() {
        return ViewType.Other;
    }

    @Override
    public final View createView(Activity activity, View convertView) {
        if (convertView == null || convertView.getTag() == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.chat_room_item_others_plus_viral, null);
            // The holder named for the me row is built here from this layout's views, including
            // the profile and nickname.
            holder = new MePlusViralHolder();
            holder.profileImage = (ImageView) convertView.findViewById(R.id.profile);
            holder.nameView = (TextView) convertView.findViewById(R.id.nickname);
            holder.contactLayout = (ViewGroup) convertView.findViewById(R.id.contact);
            holder.thumbnailView = (ImageView) convertView.findViewById(R.id.image);
            holder.nameView2 = (TextView) convertView.findViewById(R.id.name);
            holder.bubbleLayout = (ViewGroup) convertView.findViewById(R.id.bubble);
            holder.bubbleLayout.setBackgroundDrawable(
                ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_BUBBLE_YOU_BG));
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.unreadView = (TextView) convertView.findViewById(R.id.count);
            holder.timeView.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_INFOBOX_TIME_FONT_COLOR));
            holder.unreadView.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_INFOBOX_COUNT_FONT_COLOR));
            convertView.setTag(holder);
        } else {
            holder = (MePlusViralHolder) convertView.getTag();
        }
        holder.contactLayout.setTag(convertView);
        setListeners(activity, holder.contactLayout);
        ViewGroup.LayoutParams params = holder.thumbnailView.getLayoutParams();
        // The thumbnail is forced square to this dimension on every bind, whatever size the
        // recycled row had.
        params.height = params.width = activity.getResources().getDimensionPixelSize(R.dimen.plus_viral_thumbnail_size);
        // The default image is set first, so when url is null a recycled row does not keep a
        // previous message's picture.
        holder.thumbnailView.setImageDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.GENERAL_DEFAULT_PROFILE_IMAGE));
        if (url != null) {
            ProfileImageUtils.loadProfileImageById(holder.thumbnailView, url, chatRoomId);
        }
        // Set on every bind, so a recycled row never keeps another item's description.
        holder.nameView2.setText(description);
        return convertView;
    }
}
