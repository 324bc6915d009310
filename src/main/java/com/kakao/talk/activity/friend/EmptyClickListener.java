/*
 * Click listener bound to an EditFriendsListActivity whose onClick runs no code, so clicks on
 * attached views have no effect here.
 */
package com.kakao.talk.activity.friend;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    final EditFriendsListActivity activity;

    EmptyClickListener(EditFriendsListActivity editFriendsListActivity) {
        this.activity = editFriendsListActivity;
    }

    @Override
    public final void onClick(View view) {
    }
}
