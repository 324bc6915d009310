/*
 * Test activity that shows an encryption test layout and wires its encrypt button to
 * EncryptTestClickListener; resetTestState does nothing.
 */
package com.kakao.talk.util;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.kakao.talk.orange.chaosland.R;

public class TestEncryptUtils extends Activity {
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_encrypt_utils);

		// The cast assumes btn_encrypt is a Button in this layout.
		Button btn = (Button) findViewById(R.id.btn_encrypt);
		btn.setOnClickListener(new EncryptTestClickListener(this));
	}

	public static void resetTestState() {
	}

}
