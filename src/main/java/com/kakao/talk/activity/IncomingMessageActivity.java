/*
 * A short-lived activity that records whether it is visible in a static field and, on every start
 * and new intent, schedules a StartMessageRunnable to run 800 ms later. When it is relaunched from
 * the recent-apps history, it finishes at once and starts SplashActivity from onDestroy instead.
 * finish is guarded so that super.finish runs at most once per instance.
 */
package com.kakao.talk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Visibility;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.receiver.ScreenReceiver;

public class IncomingMessageActivity extends Activity implements SettingsSkippable {
	Activity activity;
	/**
	 * This field is static, so it is shared by all instances and is readable through
	 * getCurrentState without an instance.
	 */
	private static Visibility currentState = Visibility.Invisible;
	private boolean finished = false;
	private boolean relaunchSplash = false;
	public IncomingMessageActivity() {
	}

	public static Visibility getCurrentState() {
		return currentState;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppLogger.verbose("++ onCreate %s %s", new Object[]{getClass().getSimpleName(), hashCode()});
		super.onCreate(savedInstanceState);
		activity = this;

		Intent intent = getIntent();
		int flag = intent.getFlags();
		// This flag is set when the activity is reopened from recents, so it finishes immediately
		// and leaves the splash launch to onDestroy.
		if ((flag & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
			relaunchSplash = true;
			finish();
			return;
		} else {
			currentState = Visibility.Invisible;
			// While the screen was on, it returns without setting a layout, so the activity stays
			// without content.
			if (ScreenReceiver.wasScreenOn()) {
				AppLogger.info("wasScreenOn %s", ScreenReceiver.wasScreenOn());
				return;
			}

			setContentView(R.layout.blank);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		AppLogger.verbose("++ onNewIntent %s %s", new Object[]{getClass().getSimpleName(), hashCode()});
		scheduleFinish();
	}

	private void scheduleFinish() {
		// Each call posts its own runnable, so onStart followed by onNewIntent queues two runs,
		// each 800 ms after its own call.
		Handler handler = new Handler();
		Runnable runnable = new StartMessageRunnable(this);
		handler.postDelayed(runnable, 800L);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppLogger.verbose("++ onResume %s %s", new Object[]{getClass().getSimpleName(), hashCode()});
		// The state is Visible only between onResume and onStop or onDestroy.
		currentState = Visibility.Visible;
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppLogger.verbose("++ onStart %s %s", new Object[]{getClass().getSimpleName(), hashCode()});
		scheduleFinish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppLogger.verbose("++ onStop %s %s", new Object[]{getClass().getSimpleName(), hashCode()});
		currentState = Visibility.Invisible;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppLogger.verbose("-- onDestroy %s %s", new Object[]{getClass().getSimpleName(), hashCode()});
		currentState = Visibility.Invisible;

		// Opened from history: bring up the splash screen instead
		if (relaunchSplash) {
			// This builds a launcher-style intent for SplashActivity in this package, so it starts
			// the app's entry screen rather than this activity.
			Intent launchIntent = new Intent(Intent.ACTION_MAIN);
			launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			launchIntent.setClassName(GlobalApplication.getInstance().getPackageName(), SplashActivity.class.getName());
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			startActivity(launchIntent);
		}
	}

	@Override
	public void finish() {
		// Later calls only log, which keeps super.finish from running twice.
		if (finished) {
			AppLogger.verbose("-- already finished %s %s", new Object[]{getClass().getSimpleName(), hashCode()});
		} else {
			super.finish();
			finished = true;
			AppLogger.verbose("-- onFinish %s %s", new Object[]{getClass().getSimpleName(), hashCode()});
		}
	}

}
