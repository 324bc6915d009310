/*
 * Forwards a click on the attached view to FriendEditNameActivity.onOkClick, passing the clicked
 * view.
 */
package com.kakao.talk.activity.friend;

import android.view.View;

final class FriendEditNameOkListener implements View.OnClickListener {
    final FriendEditNameActivity activity;

    FriendEditNameOkListener(final FriendEditNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        this.activity.onOkClick(v);
    }
}
