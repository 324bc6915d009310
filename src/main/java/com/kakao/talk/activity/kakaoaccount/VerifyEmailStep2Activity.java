/*
 * Second email verification screen. It shows the stored email and takes a passcode in a widget
 * that is tied to the submit button. A passcode of exactly eight characters is sent together with
 * the email through ChatRequestSender, with a handler built on this screen; anything else only
 * shows a mismatch toast. Results from launched screens are handled as in step one: OK for request
 * 105 is passed up, and the screen then finishes.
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
import com.kakao.talk.util.ToastUtils;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;

public class VerifyEmailStep2Activity extends BaseKakaoAccountActivity {
	EditTextWithClearButtonWidget passcodeInput;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.kakao_account_verify_email_step_2);
		View root = findViewById(R.id.kakao_account_email_step2_layout_root);
		if (root != null) {
			root.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.SETTING_BG));
		}

		// An empty email finishes the screen, but onCreate still runs to the end.
		if (StringUtils.isEmpty(accountSettings.getEmail())) {
			activity.finish();
		}

		((TextView) findViewById(R.id.email)).setText(accountSettings.getEmail());
		
		Button submitButton = (Button) findViewById(R.id.submit);
		submitButton.setOnClickListener(new VerifyEmailStep2ClickListener(this));

		passcodeInput = (EditTextWithClearButtonWidget) findViewById(R.id.verify_passcode);
		passcodeInput.setSubmitButton(submitButton);
	}
	
	public final void submitPasscode() {
		String password = passcodeInput.getText();
		
		// Only the length is checked, not the content. The null-or-empty test comes first, so
		// length() never runs on null. For example, 7 characters shows the toast and sends
		// nothing, while any 8 characters go on to the request.
		if (StringUtils.isEmpty(password) || password.length() != 8) {
			ToastUtils.show(getString(R.string.error_message_for_mismatch_passcode), null, false);
			return;
		}
		
		VerifyEmailStep2ResponseHandler responseHandler = new VerifyEmailStep2ResponseHandler(this);
		ChatRequestSender.getInstance();
		ChatRequestSender.sendChatTag(responseHandler, accountSettings.getEmail(), password);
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
		// Finishes whatever the result code, once any OK for 105 has been set.
		activity.finish();
	}
}
