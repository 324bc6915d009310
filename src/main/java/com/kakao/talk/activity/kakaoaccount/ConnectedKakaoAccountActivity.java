package com.kakao.talk.activity.kakaoaccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kakao.talk.orange.chaosland.R;

/**
 * The linked account: its e-mail, changing the e-mail or the password, and a verification that
 * is still pending (go on with it, or start it again).
 */
public class ConnectedKakaoAccountActivity extends BaseKakaoAccountActivity {
	/** Code of the pending AccountVerificationState. */
	int pendingState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kakao_account_connected);
		findViewById(R.id.btn_connect).setOnClickListener(new ChangeAccountClickListener(this));
		findViewById(R.id.btn_save).setOnClickListener(new ChangePasswordClickListener(this));
		findViewById(R.id.btn_confirm).setOnClickListener(new ConnectedVerifyClickListener(this));
		findViewById(R.id.cancel).setOnClickListener(new ConnectedRetryClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, not once in onCreate, so coming back from a verification step
		// shows the current step.
		pendingState = accountSettings.getVerificationStateCode();
		// Every code other than Unknown counts as pending.
		boolean pending = AccountVerificationState.fromCode(pendingState) != AccountVerificationState.Unknown;
		((TextView) findViewById(R.id.email)).setText(accountSettings.getEmail());
		findViewById(R.id.btn_confirm).setVisibility(pending ? View.VISIBLE : View.GONE);
		findViewById(R.id.cancel).setVisibility(pending ? View.VISIBLE : View.GONE);
	}

	/** Starts the pending verification again from its first step. */
	final void retryConnection(int stateCode) {
		switch (AccountVerificationState.fromCode(stateCode)) {
			case VerifyingEmailStep1:
			case VerifyingEmailStep2:
			case VerifyingEmailStep3:
				// Cleared first: if the user leaves step 1, the next onResume hides the pending
				// buttons.
				accountSettings.setVerificationState(AccountVerificationState.Unknown.getCode());
				startActivity(new Intent(activity, VerifyEmailStep1Activity.class));
				break;
			case VerifyingPasswordStep1:
			case VerifyingPasswordStep2:
			case VerifyingPasswordStep3:
				accountSettings.setVerificationState(AccountVerificationState.Unknown.getCode());
				startActivity(new Intent(activity, ChangePasswordStep1Activity.class));
				break;
			// Unknown and any other code do nothing.
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only request 103 with RESULT_OK passes the result on; this screen stays open.
		if (resultCode == RESULT_OK && requestCode == 103) {
			setResult(RESULT_OK);
		}
	}
}
