package com.kakao.talk.activity.kakaoaccount;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.util.ToastUtils;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;

import java.util.HashMap;
import java.util.Map;

/**
 * Changes the e-mail of the linked account: the new e-mail is checked first (one in use opens the
 * duplicate screen), then changed and verified by mail.
 */
public class ChangeKakaoAccount extends BaseKakaoAccountActivity {
	EditTextWithClearButtonWidget emailInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kakao_account_change);
		((TextView) findViewById(R.id.kakao_account)).setText(accountSettings.getEmail());
		emailInput = (EditTextWithClearButtonWidget) findViewById(R.id.email);
		findViewById(R.id.submit).setOnClickListener(new ClearAccountClickListener(this));
	}

	/** Checks that the typed e-mail is free before the account moves to it. */
	static void clearAccount(ChangeKakaoAccount activity) {
		// Spaces around the address are dropped before the check and before the request.
		String email = activity.emailInput.getText().trim();
		// An invalid address gets a toast and sends no request.
		if (!StringUtils.isValidEmail(email)) {
			ToastUtils.show(activity.getString(R.string.alert_for_desc_email), null, false);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put(SecureStrings.PARAM_TARGET, email);
		ChatRequestSender.getInstance();
		// The e-mail goes with the handler, so the reply uses what was sent even if the field has
		// changed since.
		ChatRequestSender.sendAccountRequest(new DuplicateAccountResponseHandler(activity, email), "accounts/check_email", params);
	}

	/** Moves the account to the e-mail; the new e-mail is then verified by mail. */
	final void requestAccountChange(final String email, boolean force) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(SecureStrings.PARAM_TARGET, email);
		ChatRequestSender.getInstance();
		ChatRequestSender.sendAccountRequest(new ServerErrorHandler(true) {
			@Override
			public boolean onSuccess(ReadableObject rs) {
				// The e-mail and step 1 are stored before the verify screen opens; if the user
				// leaves, ConnectedKakaoAccountActivity shows the verification as pending and
				// retryConnection can restart it.
				accountState.setEmail(email);
				accountState.setState(AccountVerificationState.VerifyingEmailStep1.getCode());
				startActivity(new Intent(context, VerifyEmailStep1Activity.class));
				// The result is set before finish so the caller receives it.
				setResult(RESULT_OK);
				finish();
				return true;
			}
		}, "accounts/change_email", params);
	}
}
