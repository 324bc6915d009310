package com.kakao.talk.activity.friend;

import android.os.Bundle;

import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.orange.chaosland.R;

/**
 * Invite hub: invite contacts by text message (through the server for Korean accounts), by e-mail
 * or through Facebook. Started for result by SettingFriendsListActivity.
 */
public class InviteContactsActivity extends BaseActivity {
    /** The invite text shared through Facebook. */
    String inviteMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_contacts);
        // Read before the listeners are set, so no click sees it null.
        inviteMessage = getString(R.string.message_for_example_email_message_invite_friends);

        findViewById(R.id.request_sms).setOnClickListener(new InviteServerClickListener(this));
        findViewById(R.id.email).setOnClickListener(new EmailInviteClickListener(this));
        findViewById(R.id.send).setOnClickListener(new FacebookInviteClickListener(this));
    }

    /** The invite went on in another screen: this one is done. */
    final void onInviteLaunched() {
        // RESULT_OK tells the starting settings screen that an invite went on elsewhere.
        setResult(RESULT_OK);
        finish();
    }
}
