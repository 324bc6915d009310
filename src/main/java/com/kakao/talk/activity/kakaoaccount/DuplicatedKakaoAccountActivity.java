package com.kakao.talk.activity.kakaoaccount;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.kakao.talk.orange.chaosland.R;

/**
 * The e-mail (stored before this screen opens) already belongs to an account: the user can prove
 * it is theirs by the mail verification.
 */
public class DuplicatedKakaoAccountActivity extends BaseKakaoAccountActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kakao_account_duplicated);
		((TextView) findViewById(R.id.email)).setText(accountSettings.getEmail());
		findViewById(R.id.submit).setOnClickListener(new DuplicatedVerifyClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only an accepted verification (request 105) closes this screen, passing RESULT_OK on to
		// its opener; a cancelled or other result leaves the user here.
		if (resultCode == RESULT_OK && requestCode == 105) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
