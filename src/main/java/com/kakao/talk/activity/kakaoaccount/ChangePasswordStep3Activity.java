package com.kakao.talk.activity.kakaoaccount;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.TextView;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.util.ToastUtils;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;

/**
 * Password change, step 3: the new password, sent with the code of step 2; then the account
 * logs in with it.
 */
public class ChangePasswordStep3Activity extends BaseKakaoAccountActivity {
	String newPassword;
	String code;
	EditTextWithClearButtonWidget passwordInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kakao_account_change_password_step_3);
		// Holds the step 2 code although it is read under EXTRA_PASSWORD; null if the extra is
		// missing.
		code = getIntent().getStringExtra(SecureStrings.EXTRA_PASSWORD);
		((TextView) findViewById(R.id.email)).setText(accountSettings.getEmail());
		Button submitButton = (Button) findViewById(R.id.submit);
		submitButton.setOnClickListener(new ChangePasswordStep3ClickListener(this));
		passwordInput = (EditTextWithClearButtonWidget) findViewById(R.id.verify_passcode);
		passwordInput.setSubmitButton(submitButton);
		passwordInput.getEditText().setTransformationMethod(new PasswordTransformationMethod());
	}

	public final void submitPassword() {
		// Not trimmed, so spaces are part of the password.
		newPassword = passwordInput.getText();
		// Only emptiness is checked here; there is no length rule on this side.
		if (StringUtils.isEmpty(newPassword)) {
			ToastUtils.show(getString(R.string.desc_for_email_password), null, false);
			return;
		}
		ChatRequestSender.getInstance();
		ChatRequestSender.sendChatCommand(new ChangePasswordResponseHandler(this), accountSettings.getEmail(), code, newPassword);
	}

	/** After the change the account logs in with the new password; the done dialog follows. */
	@Override
	final void requestPasswordChange(String password, boolean changed) {
		// A changed password logs in through ChangePasswordDoneResponseHandler, which leads to the
		// done dialog.
		if (changed) {
			ChatRequestSender.sendChatNote(new ChangePasswordDoneResponseHandler(this), accountSettings.getEmail(), password);
		} else {
			// Otherwise the shared path clears the verification and logs in as after a new
			// account.
			super.requestPasswordChange(password, changed);
		}
	}
}
