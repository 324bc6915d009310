/*
 * View cache for one friend-picker row: the adapter finds these views once on inflation and reuses
 * them through the row's tag.
 */
package com.kakao.talk.activity.friend.picker;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

final class SelectableFriendViewHolder extends com.kakao.talk.activity.friend.FriendViewHolder {
    CheckBox checkBox;
    TextView nameView;
    View dividerView;

    final FriendsListAdapter adapter;

    SelectableFriendViewHolder(FriendsListAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
