/*
 * Cancel action for the server invite list: a click finishes the activity passed in and sends no
 * invite, unlike InviteSubmitListener on the same screen.
 */
package com.kakao.talk.activity.friend;

import android.app.Activity;
import android.view.View;

final class CancelClickListener implements android.view.View.OnClickListener {
    final Activity activity;
    final InviteContactServerListActivity serverListActivity;

    CancelClickListener(InviteContactServerListActivity serverListActivity, Activity activity) {
        this.serverListActivity = serverListActivity;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
