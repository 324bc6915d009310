/*
 * Forwards a click on the attached view to the activity's onClickTellAFriend, passing the clicked
 * view.
 */
package com.kakao.talk.activity.friend;

import android.view.View;

final class TellAFriendButtonListener implements View.OnClickListener {
    final FriendsListActivity activity;

    TellAFriendButtonListener(final FriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        this.activity.onClickTellAFriend(v);
    }
}
