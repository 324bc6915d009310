/*
 * Opens InviteContactsServerActivity from the invite screen. It first logs action 1 for a Korean
 * account or action 2 otherwise, so the log tells the two account kinds apart while both take the
 * same path.
 */
package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.device.AppPreferences;

final class InviteServerClickListener implements android.view.View.OnClickListener {
    final InviteContactsActivity activity;

    InviteServerClickListener(InviteContactsActivity inviteContactsActivity) {
        this.activity = inviteContactsActivity;
    }

    @Override
    public final void onClick(View view) {
        AppPreferences appPreferences = AppPreferences.getInstance();
        if (appPreferences.isKoreanAccount()) {
            this.activity.logAction(1, true);
        } else {
            this.activity.logAction(2, true);
        }
        Intent intent = new Intent(this.activity.context, InviteContactsServerActivity.class);
        this.activity.startActivity(intent);
    }
}
