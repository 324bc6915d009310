/*
 * Opens the email invite list from InviteContactsActivity. It logs action 3, starts
 * InviteContactsEmailListActivity, and then calls onInviteLaunched on the activity.
 */
package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.view.View;

final class EmailInviteClickListener implements android.view.View.OnClickListener {
    final InviteContactsActivity activity;

    EmailInviteClickListener(InviteContactsActivity inviteContactsActivity) {
        this.activity = inviteContactsActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.logAction(3, true);
        this.activity.startActivity(new Intent(this.activity.context, InviteContactsEmailListActivity.class));
        this.activity.onInviteLaunched();
    }
}
