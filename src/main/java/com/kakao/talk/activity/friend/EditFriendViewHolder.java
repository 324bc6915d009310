/*
 * Row holder for EditFriendsListAdapter that adds the name label and hide button to the
 * FriendViewHolder fields and keeps the owning adapter.
 */
package com.kakao.talk.activity.friend;

import android.widget.Button;
import android.widget.TextView;

public final class EditFriendViewHolder extends FriendViewHolder {
    TextView name;
    Button submit;
    final EditFriendsListAdapter adapter;

    protected EditFriendViewHolder(EditFriendsListAdapter editFriendsListAdapter) {
        this.adapter = editFriendsListAdapter;
    }
}
