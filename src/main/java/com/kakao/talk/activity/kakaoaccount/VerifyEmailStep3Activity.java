/*
 * Final step of email verification. It shows the stored email and collects a masked password in a
 * clear-button input. On submit it records the password in accountState and sends it with the
 * email through ChatRequestSender. The request chosen depends on the account type, and the reply
 * goes to a VerifyEmailStep3ResponseHandler bound to this activity.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;

public class VerifyEmailStep3Activity extends BaseKakaoAccountActivity {
	private EditTextWithClearButtonWidget passcodeInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kakao_account_verify_email_step_3);
		findViewById(R.id.kakao_account_email_step3_layout_root).setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.SETTING_BG));

		passcodeInput = (EditTextWithClearButtonWidget) findViewById(R.id.verify_passcode);
		
		// With no stored email there is nothing to verify, so the verification state is reset to
		// Unknown and the screen is finished, though the rest of onCreate still runs.
		if (StringUtils.isEmpty(accountSettings.getEmail())) {
			accountSettings.setVerificationState(AccountVerificationState.Unknown.getCode());
			activity.finish();
		}

		((TextView) findViewById(R.id.email)).setText(accountSettings.getEmail());

		Button submitButton = (Button) findViewById(R.id.submit);
		submitButton.setOnClickListener(new VerifyEmailStep3ClickListener(this));

		// The submit button gets both the click listener built with this activity and a link from
		// the input widget.
		passcodeInput.setSubmitButton(submitButton);
		passcodeInput.setHint(getString(R.string.desc_for_email_password));
		EditText passwordInput = passcodeInput.getEditText();
		// Password variation plus no-suggestions keeps the keyboard from offering completions for
		// the typed text, and the transformation below masks each character.
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		passwordInput.setTransformationMethod(new PasswordTransformationMethod());
	}

	public final void submitPassword() {
		String password = passcodeInput.getText();
		accountState.password = password;

		VerifyEmailStep3ResponseHandler responseHandler = new VerifyEmailStep3ResponseHandler(this);

		// Account type 1 sends through sendChatAlias; every other value, including an unset type,
		// uses sendChatNameAndNote.
		if (accountSettings.getAccountType() != 1) {
			ChatRequestSender.getInstance();
			ChatRequestSender.sendChatNameAndNote(responseHandler, accountSettings.getEmail(), password);
		} else {
			ChatRequestSender.getInstance();
			ChatRequestSender.sendChatAlias(responseHandler, accountSettings.getEmail(), password);
		}
	}
}
