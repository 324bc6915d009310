package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.kakao.talk.chatlist.ChatListViewItem;
import com.kakao.talk.chatlist.ViewType;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.orange.chaosland.R;

/**
 * Chat row for a contact card the user shared; a tap loads the card's text into the input.
 */
public final class MeContactItem extends ChatListViewItem {
    public MeContactItem(ChatRoom chatRoom, ChatLog chatLog) {
        super(chatRoom, chatLog);
    }

    @Override
    public final int getViewType() {
        return 9;
    }

    @Override
    protected final ViewType getItemType() {
        return ViewType.Me;
    }

    @Override
    public final View createView(Activity activity, View convertView) {
        OthersContactHolder viewHolder;
        // Any tagged row is reused and its tag cast to OthersContactHolder. View type 9 must
        // therefore only ever hold this layout.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (OthersContactHolder) convertView.getTag();
        } else {
            convertView = activity.getLayoutInflater().inflate(R.layout.chat_room_item_me_contact, null);
            // Built with only the fields this layout has. Other fields of the holder stay unset.
            viewHolder = new OthersContactHolder();
            viewHolder.contactLayout = convertView.findViewById(R.id.contact);
            viewHolder.nameView3 = (TextView) convertView.findViewById(R.id.name);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.time);
            viewHolder.unreadView = (TextView) convertView.findViewById(R.id.count);
            viewHolder.textForContactView = (TextView) convertView.findViewById(R.id.text_for_contact);
            viewHolder.timeView.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_INFOBOX_TIME_FONT_COLOR));
            viewHolder.unreadView.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_INFOBOX_COUNT_FONT_COLOR));
            convertView.findViewById(R.id.bubble).setBackgroundDrawable(
                ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_BUBBLE_ME_BG));
            convertView.findViewById(R.id.info_box).setBackgroundDrawable(
                ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_INFO_ME_BG));
            // The name and card text take the own-message font colour, like the other parts of the
            // me bubble.
            viewHolder.nameView3.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_MY_MESSAGE_FONT_COLOR));
            viewHolder.textForContactView.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_MY_MESSAGE_FONT_COLOR));
            convertView.setTag(viewHolder);
        }
        viewHolder.contactLayout.setTag(convertView);
        setListeners(activity, viewHolder.contactLayout);
        // Set after setListeners, so this tap handler replaces any click listener set there. On a
        // recycled row it also replaces the previous item's handler.
        viewHolder.contactLayout.setOnClickListener(new MeContactClickListener(this));
        viewHolder.nameView3.setText(contactName);
        return convertView;
    }

    static final class MeContactClickListener implements View.OnClickListener {
        final MeContactItem item;

        MeContactClickListener(MeContactItem item) {
            this.item = item;
        }

        @Override
        public final void onClick(View view) {
            // A tap does nothing unless the item has a long-click listener. When it does, the
            // contact id goes to that listener.
            if (item.longClickListener != null) {
                item.longClickListener.onResult(item.contactId);
            }
        }
    }
}
