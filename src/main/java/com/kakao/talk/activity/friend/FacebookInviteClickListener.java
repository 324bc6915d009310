/*
 * Shares the activity's invite message on Facebook. It first sends a SEND intent to the Facebook
 * app's share-link activity; if that app or activity is missing, startActivity throws
 * ActivityNotFoundException and the same message goes to the Facebook sharer web page instead.
 */
package com.kakao.talk.activity.friend;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class FacebookInviteClickListener implements android.view.View.OnClickListener {
    final InviteContactsActivity activity;

    FacebookInviteClickListener(InviteContactsActivity inviteContactsActivity) {
        this.activity = inviteContactsActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.logAction(4, true);
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.putExtra("android.intent.extra.SUBJECT", "FACEBOOK");
            intent.putExtra("android.intent.extra.TEXT", this.activity.inviteMessage);
            intent.setClassName("com.facebook.katana", "com.facebook.katana.ShareLinkActivity");
            this.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Uri.encode URL-encodes the message so that spaces and symbols survive as the value
            // of the u query parameter.
            this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.facebook.com/sharer.php?u=" + Uri.encode(this.activity.inviteMessage))));
        }
    }
}
