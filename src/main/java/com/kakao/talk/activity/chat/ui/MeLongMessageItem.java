/*
 * Renders a sent long message: the title text and, when there is more content, a button set up by
 * the inherited bindButton. A reused row is taken from its tagged holder, while a missing row or
 * missing tag leads to a fresh inflate with the sender-side theme.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.chatlist.ViewType;
import com.kakao.talk.config.FriendType;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.StringUtils;

public final class MeLongMessageItem extends BaseChatItem {
    public MeLongMessageItem(ChatRoom chatRoom, ChatLog l) {
        super(chatRoom, l);
    }

    @Override
    public final View createView(Activity activity, View convertView) {
        MeLongMessageViewHolder holder;

        if (convertView == null || convertView.getTag() == null) { // create
            convertView = activity.getLayoutInflater().inflate(R.layout.chat_room_item_me_long_message, null);

            holder = new MeLongMessageViewHolder();
            holder.message = (TextView) convertView.findViewById(R.id.message);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.unreadView = (TextView) convertView.findViewById(R.id.count);
            holder.longMessageButton = (Button) convertView.findViewById(R.id.long_message_btn);

            holder.timeView.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_INFOBOX_TIME_FONT_COLOR));
            holder.unreadView.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_INFOBOX_COUNT_FONT_COLOR));
            final View bubble = convertView.findViewById(R.id.bubble);
            bubble.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_BUBBLE_ME_BG));
            final View infoBox = convertView.findViewById(R.id.info_box);
            infoBox.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_INFO_ME_BG));

            convertView.setTag(holder);
        } else {
            holder = (MeLongMessageViewHolder) convertView.getTag();
        }

        // The message view's tag points at the row, and the long-click registration that follows
        // uses that view.
        holder.message.setTag(convertView);
        super.registerForLongClick(activity, holder.message);

        // This class does not override updateData, so title and contentText are whatever the
        // inherited update produced.
        super.bindMessageText(holder.message, title, FriendType.Me);

        // With no extra content there is nothing to open, so the button is hidden; otherwise
        // bindButton sets it up.
        if (StringUtils.isEmpty(contentText)) {
            holder.longMessageButton.setVisibility(View.GONE);
        } else {
            super.bindButton(holder.longMessageButton);
        }

        return convertView;
    }

    @Override
    public final int getViewType() {
        return 27;
    }

    @Override
    protected final ViewType getItemType() {
        return ViewType.Me;
    }
}
