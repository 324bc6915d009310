package com.kakao.talk.activity.kakaoaccount;

import android.os.Bundle;
import android.widget.TextView;

import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.StringUtils;

/**
 * Password change, step 1: a code is mailed to the account's e-mail.
 */
public class ChangePasswordStep1Activity extends BaseKakaoAccountActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kakao_account_change_password_step_1);
		// Without an e-mail there is nowhere to mail the code. finish() does not return early, so
		// the rest of onCreate still runs.
		if (StringUtils.isEmpty(accountSettings.getEmail())) {
			activity.finish();
		}
		((TextView) findViewById(R.id.email)).setText(accountSettings.getEmail());
		findViewById(R.id.submit).setOnClickListener(new ChangePasswordStep1ClickListener(this));
	}

	public final void sendVerificationEmail() {
		ChatRequestSender.getInstance();
		// The code goes to the stored e-mail, never to a typed one.
		ChatRequestSender.sendChatStatus(new ChangePasswordStep1ResponseHandler(this), accountSettings.getEmail());
	}
}
