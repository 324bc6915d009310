/*
 * Click listener bound to one plus-friend row. It opens that friend's mini profile through
 * IntentUtils, passing the activity context and the string "plusFriend". A new listener is made on
 * each bind, so it holds the row's current friend.
 */
package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.db.model.Friend;
import com.kakao.talk.util.IntentUtils;

final class FriendClickListener implements View.OnClickListener {
    final PlusFriendListAdapter adapter;
    final Friend friend;

    FriendClickListener(PlusFriendListAdapter plusFriendListAdapter, Friend friend) {
        this.adapter = plusFriendListAdapter;
        this.friend = friend;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.activity.startActivity(IntentUtils.friendMiniProfileIntent(this.adapter.activity.context, this.friend, "plusFriend"));
    }
}
