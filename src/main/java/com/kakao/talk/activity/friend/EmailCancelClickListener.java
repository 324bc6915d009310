/*
 * Cancel button of the email invite list: a click finishes InviteContactsEmailListActivity without
 * opening any mail app.
 */
package com.kakao.talk.activity.friend;

import android.view.View;

final class EmailCancelClickListener implements android.view.View.OnClickListener {
    final InviteContactsEmailListActivity activity;

    EmailCancelClickListener(InviteContactsEmailListActivity inviteContactsEmailListActivity) {
        this.activity = inviteContactsEmailListActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
