/*
 * Consent screen shown once an account is ready. It keeps the client id and redirect URI from the
 * launching intent and shows the stored account name. Its submit button runs the inherited accept
 * step through AcceptClickListener.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.orange.chaosland.R;

public class KakaoAccountAcceptActivity extends BaseKakaoAccountActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();

		// When an extra is missing, the field is reset to null instead of keeping an earlier
		// value; both extras are read before the layout is set.
		if (intent.hasExtra(SecureStrings.EXTRA_CLIENT_ID)) {
			clientId = intent.getStringExtra(SecureStrings.EXTRA_CLIENT_ID);
		} else {
			clientId = null;
		}
		
		if (intent.hasExtra(SecureStrings.EXTRA_REDIRECT_URI)) {
			redirectUri = intent.getStringExtra(SecureStrings.EXTRA_REDIRECT_URI);
		} else {
			redirectUri = null;
		}

		setContentView(R.layout.kakao_account_accept);
		View root = findViewById(R.id.kakao_account_accept_layout_root);
		// The root view is null-checked, so a layout without that id still loads, only without the
		// themed background.
		if (root != null) {
			root.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.SETTING_BG));
		}
		((TextView) findViewById(R.id.kakao_account)).setText(AppPreferences.getInstance().getKakaoAccount());
		findViewById(R.id.submit).setOnClickListener(new AcceptClickListener(this));
	}
}
