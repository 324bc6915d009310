package com.kakao.talk.chatlist;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views every chat row may have; ChatListViewItem fills the sender picture and name of other
 * members' rows, the time and the unread count after the row's own binding.
 */
public class ViewHolder {
    /**
     * A plain holder: the fields are set and read directly, with no checks of their own.
     */
    public ImageView profileImage;
    public TextView nameView;
    public TextView timeView;
    public TextView unreadView;
}
