/*
 * Screen that recommends setting up an account, with a connect-now button and a later button. It
 * records the requested target and the source type from the launching intent. Back presses go to
 * the inherited target handling instead of closing the screen, and an OK result for request 102 is
 * passed up before the screen finishes.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kakao.talk.activity.SettingsSkippable;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.orange.chaosland.R;

public class RecommendKakaoAccountActivity extends BaseKakaoAccountActivity implements SettingsSkippable {

	/**
	 * Stays UNKNOWN when the intent carries no target extra.
	 */
	RecommendTarget target = RecommendTarget.UNKNOWN;
	int sourceType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kakao_account_recommend_activity);

		View root = findViewById(R.id.kakao_account_recommend_activity_layout_root);
		if (root != null) {
			root.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.SETTING_BG));
		}

		Intent intent = getIntent();
		
		if (intent.hasExtra(KEY_TARGET)) {
			// fromCode maps every code that is not listed to UNKNOWN; for example, 0 gives
			// DIGITAL_SHOP and 5 gives UNKNOWN.
			target = RecommendTarget.fromCode(intent.getIntExtra(KEY_TARGET, RecommendTarget.UNKNOWN.getCode()));
		}

		// Falls back to 0 when the source type extra is absent.
		sourceType = intent.getIntExtra(KEY_SOURCE_TYPE, 0);

		TextView connectButton = (TextView) findViewById(R.id.btn_connect);
		setButtonText(connectButton, R.string.button_for_recommend_kakao_account_connect);
		connectButton.setOnClickListener(new RecommendInitClickListener(this));

		TextView laterButton = (TextView) findViewById(R.id.btn_later_connect);
		setButtonText(laterButton, R.string.button_for_recommend_kakao_account_later_connect);
		laterButton.setOnClickListener(new RecommendClickListener(this));
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the default closing does not run; handleTarget
		// receives the target read in onCreate.
		handleTarget(target);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		// Any other request code, or any result that is not OK, leaves this screen open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 102:
					setResult(RESULT_OK);
					activity.finish();
					return;
				default:
					break;
			}
		}
	}

}
