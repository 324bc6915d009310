/*
 * Renders a sent plain-text message row. createView inflates and themes a new row on first use, or
 * when the reused view has no holder tag. On every bind it then sets the text, wires long-click
 * through the row tag, and lets the VersionMessageItem parent decorate the message view.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.chatlist.ViewType;
import com.kakao.talk.config.FriendType;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.orange.chaosland.R;

public final class MeTextItem extends VersionMessageItem {
    public MeTextItem(ChatRoom chatRoom, ChatLog l) {
        super(chatRoom, l);
    }

    @Override
    public final View createView(Activity activity, View convertView) {
        MeTextViewHolder holder;

        // A missing tag counts as no row, so such a view is rebuilt rather than cast to
        // MeTextViewHolder.
        if (convertView == null || convertView.getTag() == null) { // create
            convertView = activity.getLayoutInflater().inflate(R.layout.chat_room_item_me_text, null);

            holder = new MeTextViewHolder();
            holder.message = (TextView) convertView.findViewById(R.id.message);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.unreadView = (TextView) convertView.findViewById(R.id.count);

            // Theme colours and backgrounds are set only when inflating; reused rows keep what
            // they already have.
            holder.timeView.setTextColor(ThemeManager.getInstance()
                    .getColorStateList(ThemeResource.CHATROOM_INFOBOX_TIME_FONT_COLOR));
            holder.unreadView.setTextColor(ThemeManager.getInstance().getColorStateList(
                    ThemeResource.CHATROOM_INFOBOX_COUNT_FONT_COLOR));

            final View bubble = convertView.findViewById(R.id.bubble);
            bubble.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(
                    ThemeResource.CHATROOM_MESSAGE_BUBBLE_ME_BG));

            final View infoBox = convertView.findViewById(R.id.info_box);
            infoBox.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(
                    ThemeResource.CHATROOM_MESSAGE_INFO_ME_BG));

            convertView.setTag(holder);
        } else {
            holder = (MeTextViewHolder) convertView.getTag();
        }

        // message is an inherited field. This class has no updateData of its own, so the value
        // comes from the parent's.
        super.bindMessageText(holder.message, message, FriendType.Me);
        
        holder.message.setTag(convertView);
        super.registerForLongClick(activity, holder.message);
        
        // Decoration runs last, after the text and the long-click handler are in place.
        super.decorateMessageView(holder.message);

        return convertView;
    }

    @Override
    public final int getViewType() {
        return 2;
    }

    @Override
    protected final ViewType getItemType() {
        return ViewType.Me;
    }
}
