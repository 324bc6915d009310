package com.kakao.talk.activity.friend;

import android.os.Bundle;

import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.orange.chaosland.R;

/**
 * Invite by text message: Korean accounts pick contacts that the server sends the invite to,
 * other accounts write the message in the device's messaging app.
 */
public class InviteContactsServerActivity extends BaseActivity {
    /** The text message body of the invite. */
    String inviteMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_contacts_server);
        // Uses the same resource as the hub's invite text.
        inviteMessage = getString(R.string.message_for_example_email_message_invite_friends);

        findViewById(R.id.request_sms).setOnClickListener(new SmsInviteClickListener(this, this));
    }

    /** The messaging app has the invite: this screen is done. */
    final void onInviteLaunched() {
        // No result is set, so a caller started for result sees RESULT_CANCELED.
        finish();
    }
}
