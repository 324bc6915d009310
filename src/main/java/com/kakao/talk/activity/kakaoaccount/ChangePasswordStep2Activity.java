package com.kakao.talk.activity.kakaoaccount;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.util.ToastUtils;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;

/**
 * Password change, step 2: the 8-character code from the mail.
 */
public class ChangePasswordStep2Activity extends BaseKakaoAccountActivity {
	EditTextWithClearButtonWidget passcodeInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kakao_account_change_password_step_2);
		if (StringUtils.isEmpty(accountSettings.getEmail())) {
			activity.finish();
		}
		((TextView) findViewById(R.id.email)).setText(accountSettings.getEmail());
		Button submitButton = (Button) findViewById(R.id.submit);
		submitButton.setOnClickListener(new ChangePasswordStep2ClickListener(this));
		passcodeInput = (EditTextWithClearButtonWidget) findViewById(R.id.verify_passcode);
		passcodeInput.setSubmitButton(submitButton);
	}

	public final void submitPasscode() {
		String code = passcodeInput.getText();
		// Exactly 8 characters: 7 or 9 get the mismatch toast and no request is sent.
		if (StringUtils.isEmpty(code) || code.length() != 8) {
			ToastUtils.show(getString(R.string.error_message_for_mismatch_passcode), null, false);
			return;
		}
		ChatRequestSender.getInstance();
		// The handler keeps the code, since step 3 sends it again with the new password.
		ChatRequestSender.sendChatTagWithType(new ChangePasswordStep2ResponseHandler(this, code), accountSettings.getEmail(), code);
	}
}
