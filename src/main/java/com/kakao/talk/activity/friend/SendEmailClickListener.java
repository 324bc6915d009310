/*
 * Hands the checked email addresses to a mail app the user picks. It builds a SEND intent with the
 * invite subject and body, dismisses the activity's dialog, shows the app chooser, and then
 * finishes the list activity.
 */
package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.orange.chaosland.R;

import java.util.List;

final class SendEmailClickListener implements android.view.View.OnClickListener {
    final InviteContactsEmailListActivity activity;

    SendEmailClickListener(InviteContactsEmailListActivity inviteContactsEmailListActivity) {
        this.activity = inviteContactsEmailListActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("message/rfc822; charset=\"UTF8\"");
        // checkedCount sizes the recipient array and must equal the number of checked entries. For
        // example, with 3 of 10 entries checked it is 3, and slots 0, 1 and 2 are filled in list
        // order.
        String[] recipients = new String[this.activity.checkedCount];
        int index = 0;
        for (EmailContact emailContact : (List<EmailContact>) this.activity.contacts) {
            if (emailContact.checked) {
                int nextIndex = index + 1;
                recipients[index] = emailContact.email;
                index = nextIndex;
            }
        }
        // EXTRA_EMAIL takes a String array with one address per element.
        intent.putExtra("android.intent.extra.EMAIL", recipients);
        intent.putExtra("android.intent.extra.SUBJECT", this.activity.getString(R.string.title_for_example_eamil_message_invite_friends));
        intent.putExtra("android.intent.extra.TEXT", this.activity.getString(R.string.message_for_example_email_message_invite_friends));
        this.activity.dialogHelper.dismiss();
        this.activity.startActivity(Intent.createChooser(intent, this.activity.getString(R.string.label_for_snapshot_friends_choose_email)));
        this.activity.finish();
    }
}
