/*
 * Renders a sent emoticon message row: an optional text line above an animated emoticon view,
 * themed for the sender's side. createView either takes the holder from a reused row's tag or
 * inflates and themes a new row. On every bind it re-registers long-click handlers and binds the
 * text. It then resolves the emoticon id and optional frame index through the emoticon cache and
 * loads the result into the GIF view. updateData copies the raw chat message into the text that is
 * shown.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.chatroom.EmoticonResourceCache;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.chatlist.ViewType;
import com.kakao.talk.config.FriendType;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.GifDecodedView;
import com.kakao.talk.util.StringUtils;

public final class MeEmoticonItem extends JsonChatItem {
    public MeEmoticonItem(ChatRoom chatRoom, ChatLog l) {
        super(chatRoom, l);
    }

    @Override
    public final View createView(Activity activity, View convertView) {
        MeEmoticonViewHolder holder;

        // A non-null convertView must carry a MeEmoticonViewHolder tag, because the cast and every
        // holder field used below depend on it.
        if (convertView != null) {
            holder = (MeEmoticonViewHolder)convertView.getTag();
        } else { // create
            convertView = activity.getLayoutInflater().inflate(R.layout.chat_room_item_me_emoticon, null);
            
            holder = new MeEmoticonViewHolder();
            holder.message = (TextView) convertView.findViewById(R.id.message);
            holder.gifView = (GifDecodedView) convertView.findViewById(R.id.gif_decoded_view);
            holder.loading = (ImageView) convertView.findViewById(R.id.loading);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.unreadView = (TextView) convertView.findViewById(R.id.count);

            // Theme colours and backgrounds are applied only when a row is inflated, so a reused
            // row keeps the ones it was created with.
            holder.timeView.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_INFOBOX_TIME_FONT_COLOR));
            holder.unreadView.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_INFOBOX_COUNT_FONT_COLOR));

            final View bubble = convertView.findViewById(R.id.bubble);
            bubble.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_BUBBLE_EMOTICON_ME_BG));

            final View infoBox = convertView.findViewById(R.id.info_box);
            infoBox.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_INFO_ME_BG));
            

            convertView.setTag(holder);
        }
        
        // set tag
        holder.message.setTag(convertView);
        super.registerForLongClick(activity, holder.message);

        // The text view and the GIF view both point back at the row through their tags, so a long
        // press on either one reaches the same row.
        holder.gifView.setTag(convertView);
        super.registerForLongClick(activity, holder.gifView);
        
        // text
        if (StringUtils.isEmpty(message)) {
            // An empty message hides the text line so that only the emoticon is shown.
            holder.message.setVisibility(View.GONE);
        }
        else {
            holder.message.setVisibility(View.VISIBLE);
            
            super.bindMessageText(holder.message, message, FriendType.Me);
        }
        

        // gif
        try {
            // The placeholder is set before anything below that can throw, so if the id lookup or
            // the resolve fails the view stays on the placeholder.
            holder.gifView.showPlaceholder();
            
            // json is an inherited field. A missing emoticon id key makes getString throw, and the
            // catch below only logs it.
            String emoticon_id = json.getString(SecureStrings.KEY_EMOTICON_ID);
            String frame_index = null;
            
            // The frame index is optional; when the key is absent, null is passed to
            // resolveFromUrl.
            if (json.has(SecureStrings.KEY_FRAME_INDEX) == true) {
                frame_index = json.getString(SecureStrings.KEY_FRAME_INDEX);
            }

            EmoticonItemResource EmoticonItemResource = EmoticonResourceCache.getInstance()
                    .resolveFromUrl(emoticon_id, frame_index);
            
            holder.gifView.load(EmoticonItemResource, holder.loading);
        } catch (Exception e) {
            // Any failure here is logged and swallowed, and the row is still returned with its
            // text bound.
            AppLogger.error(e);
        }

        return convertView;
    }

    @Override
    protected final void updateData() {
        // The message text is taken from the chat log as-is, with no JSON parsing.
        message = chatLog.getMessage();
    }

    @Override
    public final int getViewType() {
        return 22;
    }

    @Override
    protected final ViewType getItemType() {
        return ViewType.Me;
    }
}
