/*
 * Forwards a click on the attached view to the activity's onClickTellAFriend, passing the clicked
 * view.
 */
package com.kakao.talk.activity.friend;

import android.view.View;

final class TellAFriendClickListener implements View.OnClickListener {
    final FriendsListActivity activity;

    TellAFriendClickListener(final FriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        this.activity.onClickTellAFriend(v);
    }
}
