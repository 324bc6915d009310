/*
 * First email verification screen. It shows the stored account email, and on submit it sends a
 * request for that email through ChatRequestSender with a handler built on this screen. When a
 * launched screen returns, only request 105 with RESULT_OK is passed up as RESULT_OK, and this
 * screen then finishes in every case.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.StringUtils;

public class VerifyEmailStep1Activity extends BaseKakaoAccountActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kakao_account_verify_email_step_1);
		View root = findViewById(R.id.kakao_account_email_step1_layout_root);
		if (root != null) {
			root.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.SETTING_BG));
		}

		// An empty or missing email closes the screen. finish takes effect after onCreate returns,
		// so the views below are still set up.
		if (StringUtils.isEmpty(accountSettings.getEmail())) {
			activity.finish();
		}

		((TextView) findViewById(R.id.email)).setText(accountSettings.getEmail());

		Button submitButton = (Button) findViewById(R.id.submit);
		submitButton.setOnClickListener(new VerifyEmailStep1ClickListener(this));
	}

	public final void sendVerificationEmail() {
		// The handler is built with this screen and receives the reply to the request sent below.
		VerifyEmailStep1ResponseHandler responseHandler = new VerifyEmailStep1ResponseHandler(this);
		ChatRequestSender.getInstance();
		ChatRequestSender.sendChatTitle(responseHandler, accountSettings.getEmail());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 105:
					setResult(RESULT_OK);
					break;
				default:
					break;
			}
		}
		// Finishes even on a cancel or an unmatched request code, after any setResult above, so
		// the caller sees that result.
		activity.finish();
	}
}
