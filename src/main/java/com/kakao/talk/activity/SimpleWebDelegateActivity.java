/*
 * Loads a page whose URL and title come from the launching intent's EXTRA_URL and EXTRA_TITLE
 * extras.
 */
package com.kakao.talk.activity;

import android.content.Intent;
import android.os.Bundle;

public class SimpleWebDelegateActivity extends BaseWebViewActivity {
	protected String url;
	protected String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		url = intent.getStringExtra("EXTRA_URL");
		title = intent.getStringExtra("EXTRA_TITLE");
		// This runs after super.onCreate because the web view is created there.
		loadUrl(url);
	}
}
