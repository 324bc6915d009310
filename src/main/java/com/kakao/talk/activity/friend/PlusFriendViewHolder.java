/*
 * Row holder for PlusFriendListAdapter. It keeps one row's views and the friend currently bound,
 * which the scroll reload reads to refill the profile image.
 */
package com.kakao.talk.activity.friend;

import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.db.model.Friend;

public final class PlusFriendViewHolder {
    Friend friend;
    ImageView plusIcon;
    TextView name;
    TextView message;
    ImageView profile;
    final PlusFriendListAdapter adapter;

    protected PlusFriendViewHolder(PlusFriendListAdapter plusFriendListAdapter) {
        this.adapter = plusFriendListAdapter;
    }
}
