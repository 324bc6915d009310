package com.kakao.talk.activity.kakaoaccount;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.util.ToastUtils;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;

/**
 * First page of a new account: its e-mail and password; the next page confirms them.
 */
public class CreateKakaoAccountActivity extends BaseKakaoAccountActivity {
	EditTextWithClearButtonWidget emailInput;
	EditTextWithClearButtonWidget passwordInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kakao_account_create);
		Button submitButton = (Button) findViewById(R.id.submit);
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(new CreateAccountClickListener(this));
		emailInput = (EditTextWithClearButtonWidget) findViewById(R.id.email);
		passwordInput = (EditTextWithClearButtonWidget) findViewById(R.id.verify_passcode);
		passwordInput.getEditText().setTransformationMethod(new PasswordTransformationMethod());
		emailInput.getEditText().addTextChangedListener(new FirstFieldTextWatcher(this, emailInput, submitButton));
		passwordInput.getEditText().addTextChangedListener(new SecondFieldTextWatcher(this, passwordInput, submitButton));
	}

	static void createAccount(CreateKakaoAccountActivity activity) {
		// The e-mail is trimmed and the password is not.
		String email = activity.emailInput.getText().trim();
		if (!StringUtils.isValidEmail(email)) {
			ToastUtils.show(activity.getString(R.string.alert_for_desc_email), null, false);
			return;
		}
		Intent intent = new Intent(activity, ConfirmCreateKakaoAccountActivity.class);
		intent.putExtra(SecureStrings.PARAM_EMAIL, email);
		// The password travels in the intent; the confirm page compares the retyped one with it.
		intent.putExtra(SecureStrings.EXTRA_PASSWORD, activity.passwordInput.getText());
		// Request 100 is matched in onActivityResult.
		activity.startActivityForResult(intent, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// When the confirm page returns OK, this page closes with OK too, so the caller gets one
		// result for both pages.
		if (resultCode == RESULT_OK && requestCode == 100) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
