/*
 * Adds the name and status-message views that FriendListAdapter fills in for each row.
 */
package com.kakao.talk.activity.friend;

import android.widget.TextView;

public final class FriendViewHolder2 extends FriendViewHolder {
    TextView nameView;
    TextView messageView;

    protected FriendViewHolder2() {
    }
}
