/*
 * Test screen that shows a designer layout and runs the pass-lock check on every resume.
 */
package com.kakao.talk.test;

import android.os.Bundle;

import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.activity.passlock.PassLockActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.orange.chaosland.R;

/**
 * 디자이너 용
 */
public class DesignerTestActivity extends BaseActivity {

	private boolean passLockPending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.designer_test_view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A pending pass lock first clears the application's locked state and resets itself, so it
		// applies to one resume only.
		if(passLockPending) {
			passLockPending = false;
			GlobalApplication.getInstance().setLocked(false);
		}
		PassLockActivity.checkPassLock(this);
	}

}
