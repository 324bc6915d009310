/*
 * Opens FindFriendsActivity from the friends list when the attached view is clicked, using the
 * activity's context field.
 */
package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.view.View;

final class FindFriendsClickListener implements View.OnClickListener {
    final FriendsListActivity activity;

    FindFriendsClickListener(final FriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        this.activity.startActivity(new Intent(this.activity.context, FindFriendsActivity.class));
    }
}
