/*
 * Renders a sent message that has both a link button and a long-message button, building on
 * MeLinkItem's fields. Its updateData replaces the parent's: the title comes from the chat log's
 * display message, and contentText comes from the long-message key in the attachment JSON.
 * createView binds the title, attaches a LongMessageLinkClickListener to the link button, and
 * shows the long-message button only when contentText is not empty.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.config.FriendType;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.StringUtils;

import org.json.JSONObject;

public final class MeLongMessageLinkItem extends MeLinkItem {
    public MeLongMessageLinkItem(ChatRoom chatRoom, ChatLog l) {
        super(chatRoom, l);
    }

    @Override
    public final View createView(Activity activity, View convertView) {
        MeLongMessageLinkViewHolder holder;

        // The holder must be a MeLongMessageLinkViewHolder, so the cast below needs a row built by
        // this class.
        if (convertView == null || convertView.getTag() == null) { // create
            convertView = activity.getLayoutInflater().inflate(R.layout.chat_room_item_me_long_message_link, null);

            holder = new MeLongMessageLinkViewHolder();
            holder.message = (TextView) convertView.findViewById(R.id.message);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.unreadView = (TextView) convertView.findViewById(R.id.count);
            holder.linkButton = (Button) convertView.findViewById(R.id.link_excute_btn);
            holder.longMessageButton = (Button) convertView.findViewById(R.id.long_message_btn);

            holder.timeView.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_INFOBOX_TIME_FONT_COLOR));
            holder.unreadView.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_INFOBOX_COUNT_FONT_COLOR));
            final View bubble = convertView.findViewById(R.id.bubble);
            bubble.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_BUBBLE_ME_BG));
            final View infoBox = convertView.findViewById(R.id.info_box);
            infoBox.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_INFO_ME_BG));

            convertView.setTag(holder);
        } else {
            holder = (MeLongMessageLinkViewHolder) convertView.getTag();
        }

        super.bindMessageText(holder.message, title, FriendType.Me);

        // A fresh listener on each bind ties a recycled button to this item.
        LongMessageLinkClickListener longMessageLinkClickListener = new LongMessageLinkClickListener(this, activity);
        holder.linkButton.setOnClickListener(longMessageLinkClickListener);

        holder.message.setTag(convertView);
        super.registerForLongClick(activity, holder.message);

        // Empty contentText hides the long-message button, since there is nothing more to show.
        if (StringUtils.isEmpty(contentText)) {
            holder.longMessageButton.setVisibility(View.GONE);
        } else {
            super.bindButton(holder.longMessageButton);
        }

        return convertView;
    }

    @Override
    protected final void updateData() {
        // The title comes from getDisplayMessage rather than the JSON, so it is already set even
        // if the attachment parse below throws.
        title = chatLog.getDisplayMessage();
        try {
            // The attachment must be a JSON object. contentText is left unchanged when the
            // long-message key is absent.
            JSONObject json = new JSONObject(chatLog.getAttachment());

            if (json.has(SecureStrings.KEY_LONG_MESSAGE) == true) {
                contentText = json.getString(SecureStrings.KEY_LONG_MESSAGE);
            }
        } catch (Exception e) {
            AppLogger.error(e);
            // A parse failure is logged and rethrown, so the caller of updateData sees it.
            throw new RuntimeException("parse error", e);
        }
    }

    @Override
    public final int getViewType() {
        return 29;
    }
}
