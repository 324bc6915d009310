/*
 * Renders a sent image message row on the sender's side. createView inflates and themes a new row
 * when there is none or it has no holder tag, and otherwise reuses the tagged holder. Each bind
 * then wires the listeners and loads the image through the inherited loader, using the item's
 * text, priority and type.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.chatlist.ViewType;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.orange.chaosland.R;

public final class MeImageItem extends ChatNoticeItem {
    public MeImageItem(ChatRoom chatRoom, ChatLog l) {
        super(chatRoom, l);
    }

    @Override
    public final View createView(Activity activity, View convertView) {
        MeImageViewHolder holder;

        // A row with a null tag is treated like no row at all, so a view that never got a holder
        // is rebuilt instead of cast.
        if (convertView == null || convertView.getTag() == null) { // create
            convertView = activity.getLayoutInflater().inflate(R.layout.chat_room_item_me_image, null);

            holder = new MeImageViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.loading = (ImageView) convertView.findViewById(R.id.loading);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.unreadView = (TextView) convertView.findViewById(R.id.count);

            // Colours and backgrounds are set once at inflate time; reused rows keep them.
            holder.timeView.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_INFOBOX_TIME_FONT_COLOR));
            holder.unreadView.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_INFOBOX_COUNT_FONT_COLOR));

            final View bubble = convertView.findViewById(R.id.bubble);
            bubble.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_BUBBLE_ME_BG));

            final View infoBox = convertView.findViewById(R.id.info_box);
            infoBox.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_INFO_ME_BG));

            convertView.setTag(holder);
        } else {
            holder = (MeImageViewHolder) convertView.getTag();
        }
        
        // The click and long-click handlers locate the row through this tag, so it is set on each bind.
        holder.image.setTag(convertView);
        super.setListeners(activity, holder.image);
        
        // The image view and its loading view are passed together to the inherited loader, along
        // with the inherited text, priority and type fields.
        super.loadImagesInternal(holder.image, holder.loading, text, priority, type);

        return convertView;
    }

    @Override
    public final int getViewType() {
        return 5;
    }

    @Override
    protected final ViewType getItemType() {
        return ViewType.Me;
    }
}
