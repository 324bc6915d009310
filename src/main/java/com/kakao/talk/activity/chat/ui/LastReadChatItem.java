package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;

import com.kakao.talk.chatlist.ChatListViewItem;
import com.kakao.talk.chatlist.ViewType;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.chatroom.ChatRoom;

/**
 * The "read up to here" line in rooms with many members: the log's message is its text.
 */
public final class LastReadChatItem extends ChatListViewItem {
    private String text;

    public LastReadChatItem(ChatRoom chatRoom, ChatLog chatLog) {
        super(chatRoom, chatLog);
    }

    @Override
    protected final void updateData() {
        text = chatLog.getMessage();
    }

    @Override
    public final View createView(Activity activity, View view) {
        NoticeViewHolder viewHolder = FeedChatItem.bindNoticeRow(activity, view);
        // A null message is shown as empty text.
        viewHolder.messageView.setText(text == null ? "" : text);
        return (View) viewHolder.messageView.getTag();
    }

    @Override
    public final int getViewType() {
        // Shares view type 1 and the notice layout with FeedChatItem, so rows recycle between the
        // two.
        return 1;
    }

    @Override
    protected final ViewType getItemType() {
        return ViewType.Feed;
    }

    @Override
    protected final View.OnLongClickListener createLongClickListener(Activity activity) {
        return null;
    }
}
