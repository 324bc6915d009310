package com.kakao.talk.activity.kakaoaccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kakao.talk.orange.chaosland.R;

/**
 * Start of the account link: connect an existing account, create one, or go on with a
 * verification that was left half done.
 */
public class InitKakaoAccountActivity extends BaseKakaoAccountActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kakao_account_init);
		findViewById(R.id.btn_connect).setOnClickListener(new InitConnectClickListener(this));
		findViewById(R.id.submit).setOnClickListener(new InitCreateClickListener(this));
		findViewById(R.id.btn_confirm).setOnClickListener(new InitStateClickListener(this));
	}

	@Override
	protected void onResume() {
		// Checked on every resume, not only on create, so the pending step follows a verification
		// state that changed while this screen was in the background.
		super.onResume();
		// The pending step is offered only while a verification is under way.
		boolean pending = AccountVerificationState.fromCode(accountSettings.getVerificationStateCode()) != AccountVerificationState.Unknown;
		((TextView) findViewById(R.id.email)).setText(pending ? accountSettings.getEmail() : null);
		findViewById(R.id.btn_confirm).setVisibility(pending ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Requests 100 and 101 both end the link successfully; RESULT_OK is passed on and this
		// screen closes. Any other result keeps it open.
		if (resultCode == RESULT_OK && (requestCode == 100 || requestCode == 101)) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
