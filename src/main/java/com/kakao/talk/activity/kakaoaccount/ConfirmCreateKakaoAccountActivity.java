package com.kakao.talk.activity.kakaoaccount;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.widget.TextView;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ToastUtils;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;

import java.util.HashMap;
import java.util.Map;

/**
 * Second page of a new account: the password typed again; then the account is created.
 */
public class ConfirmCreateKakaoAccountActivity extends BaseKakaoAccountActivity {
	String email;
	String password;
	EditTextWithClearButtonWidget passwordInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kakao_account_confirm_create);
		email = getIntent().getStringExtra(SecureStrings.PARAM_EMAIL);
		// The password from the first page, carried only in the intent; null if the extra is
		// missing.
		password = getIntent().getStringExtra(SecureStrings.EXTRA_PASSWORD);
		((TextView) findViewById(R.id.email)).setText(email);
		passwordInput = (EditTextWithClearButtonWidget) findViewById(R.id.verify_passcode);
		passwordInput.getEditText().setTransformationMethod(new PasswordTransformationMethod());
		findViewById(R.id.submit).setOnClickListener(new ConfirmCreateClickListener(this));
	}

	final void createAccount() {
		// Exact comparison with no trim, so a trailing space counts as a mismatch; a missing
		// first-page password always fails.
		if (password == null || !password.equals(passwordInput.getText())) {
			ToastUtils.show(getString(R.string.error_message_for_mismatch_passcode), null, false);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		// The e-mail was already trimmed and checked on the first page.
		params.put(SecureStrings.PARAM_TARGET, email);
		params.put(SecureStrings.PARAM_NOTE, password);
		ChatRequestSender.getInstance();
		ChatRequestSender.sendAccountRequest(new ConfirmCreateAccountCallback(this), "accounts/create", params);
	}
}
