package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kakao.talk.chatlist.ChatListViewItem;
import com.kakao.talk.chatlist.ViewType;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.orange.chaosland.R;

/**
 * Centred room feed row: "X invited Y", "X left".
 */
public final class FeedChatItem extends ChatListViewItem {
    private String text;

    public FeedChatItem(ChatRoom chatRoom, ChatLog chatLog) {
        super(chatRoom, chatLog);
    }

    @Override
    protected final void updateData() {
        // Rebuilt on each data update, so createView only needs to set the stored text.
        text = new FeedViewHelper(chatMember, chatLog).getDisplayText();
    }

    @Override
    public final View createView(Activity activity, View view) {
        NoticeViewHolder viewHolder = bindNoticeRow(activity, view);
        viewHolder.messageView.setText(text);
        return (View) viewHolder.messageView.getTag();
    }

    /** The date-line layout, shared by the feed and the last-read rows. */
    static NoticeViewHolder bindNoticeRow(Activity activity, View view) {
        NoticeViewHolder viewHolder;
        // A recycled view is reused only if this method built it. Any other row is replaced by a
        // fresh notice layout.
        if (view != null && view.getTag() instanceof NoticeViewHolder) {
            viewHolder = (NoticeViewHolder) view.getTag();
        } else {
            view = activity.getLayoutInflater().inflate(R.layout.chat_room_item_notice, null);
            ((RelativeLayout) view.findViewById(R.id.navigation_bg))
                .setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_NAVIGATION_BG));
            viewHolder = new NoticeViewHolder();
            viewHolder.messageView = (TextView) view.findViewById(R.id.message);
            viewHolder.messageView.setTextColor(ThemeManager.getInstance()
                .getColorStateList(ThemeResource.CHATROOM_NAVIGATION_MESSAGE_FONT_COLOR));
            view.setTag(viewHolder);
        }
        // This is set on every bind, not only on inflate, so the tag always points at the row this
        // call returns.
        viewHolder.messageView.setTag(view);
        return viewHolder;
    }

    @Override
    public final int getViewType() {
        // Same view type as LastReadChatItem. Both use the notice layout from bindNoticeRow, so
        // their rows can recycle into each other.
        return 1;
    }

    @Override
    protected final ViewType getItemType() {
        return ViewType.Feed;
    }

    @Override
    protected final View.OnLongClickListener createLongClickListener(Activity activity) {
        // Feed rows have no long-press menu.
        return null;
    }
}
