package com.kakao.talk.activity.kakaoaccount;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;

import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.util.ToastUtils;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;

/**
 * Links an existing account by its e-mail and password.
 */
public class ConnectKakaoAccountActivity extends BaseKakaoAccountActivity {
	EditTextWithClearButtonWidget accountInput;
	EditTextWithClearButtonWidget passwordInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kakao_account_connect);
		Button submitButton = (Button) findViewById(R.id.submit);
		// Starts disabled; the watchers on both fields are given the button.
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(new ConnectAccountClickListener(this));
		accountInput = (EditTextWithClearButtonWidget) findViewById(R.id.email);
		passwordInput = (EditTextWithClearButtonWidget) findViewById(R.id.verify_passcode);
		passwordInput.getEditText().setTransformationMethod(new PasswordTransformationMethod());
		accountInput.getEditText().addTextChangedListener(new FirstFieldTextWatcher(this, accountInput, submitButton));
		passwordInput.getEditText().addTextChangedListener(new SecondFieldTextWatcher(this, passwordInput, submitButton));
	}

	final void connectAccount() {
		// The e-mail is trimmed and the password is not, so spaces count in the password.
		String email = accountInput.getText().trim();
		String password = passwordInput.getText();
		if (!StringUtils.isValidEmail(email)) {
			ToastUtils.show(getString(R.string.alert_for_desc_email), null, false);
			return;
		}
		// Posted rather than run inline, so the login starts after the click returns; the callback
		// keeps the e-mail that was used.
		handler.post(new AccountLoginRunnable(this, new ExistingAccountCallback(this, email), email, password));
	}
}
