/*
 * Caches the name view and action button of one hidden-friend row; the adapter reference lets code
 * that holds the holder reach HiddenFriendsAdapter.
 */
package com.kakao.talk.activity.friend;

import android.widget.Button;
import android.widget.TextView;

public final class HiddenFriendViewHolder extends FriendViewHolder {
    TextView nameView;
    Button submitButton;
    final HiddenFriendsAdapter adapter;

    protected HiddenFriendViewHolder(HiddenFriendsAdapter hiddenFriendsAdapter) {
        this.adapter = hiddenFriendsAdapter;
    }
}
