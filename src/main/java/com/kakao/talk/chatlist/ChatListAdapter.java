package com.kakao.talk.chatlist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.kakao.talk.chatroom.ChatRoomController;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat room's message list: the room's logs, then the messages still being sent, each shown
 * through the row the controller makes for it.
 */
public final class ChatListAdapter extends BaseAdapter {
    /** Event carrying the ChatLog the long-press menu chose for "notice to all". */
    public static final String tag = "chatListNoticeToAll";

    /** View type ids of the rows run from 0 to 30. */
    static final int VIEW_TYPE_COUNT = 31;

    final Activity activity;
    final ChatRoomController controller;
    private final List items = new ArrayList();

    public ChatListAdapter(Activity activity, ChatRoomController controller) {
        this.activity = activity;
        this.controller = controller;
        // Rows are built at once, so the controller's logs must be readable when the adapter is
        // made.
        load();
    }

    /**
     * Room logs come first and unsent messages last, so pending ones stay at the bottom. Logs the
     * controller makes no row for are skipped, so positions need not match log indexes.
     */
    private void load() {
        items.clear();
        for (Object log : controller.getChatLogs()) {
            ChatListViewItem item = controller.createChatItem(log);
            if (item != null) {
                items.add(item);
            }
        }
        for (Object log : controller.getExtraItems()) {
            ChatListViewItem item = controller.createChatItem(log);
            if (item != null) {
                items.add(item);
            }
        }
    }

    /** Re-reads the controller's logs and redraws the list. */
    public final void refresh() {
        load();
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final ChatListViewItem getItem(int position) {
        return (ChatListViewItem) items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Positions serve as ids, so an id does not follow a message across refresh.
        return position;
    }

    @Override
    public final int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public final int getItemViewType(int position) {
        // This must stay below VIEW_TYPE_COUNT, or the list's view recycling fails.
        return getItem(position).getViewType();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return getItem(position).bind(activity, convertView);
    }
}
