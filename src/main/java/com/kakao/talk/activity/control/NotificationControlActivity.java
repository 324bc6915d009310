/*
 * Short-lived activity opened from a notification. On resume it maps the static action string to a
 * request code and navigates at once. If AppPreferences reports that the app is not ready, it
 * first runs AuthenticationActivity and navigates from that result. The static action and chatId
 * are set beforehand through the static setters and are shared by every instance. navigate can
 * stop to show a confirm dialog about leaving an ongoing call's chat room; otherwise it starts the
 * target screen from the current foreground activity and finishes.
 */
package com.kakao.talk.activity.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.kakao.talk.activity.SplashActivity;
import com.kakao.talk.activity.auth.AuthenticationActivity;
import com.kakao.talk.activity.main.MainTabActivity;
import com.kakao.talk.activity.setting.NoticeActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ActivityHelper;
import com.kakao.talk.util.IntentUtils;
import com.kakao.talk.util.ToastUtils;
import com.kakao.talk.vox.manager.CallState;
import com.kakao.talk.vox.manager.VoxManager;

public class NotificationControlActivity extends Activity {
	private static String action;
	private static long chatId;
	/**
	 * Starts true; CallFinishRunnable sets it to false before calling navigate again.
	 */
	boolean canShowDialog;
	/**
	 * Set only on a launch from the recent tasks list; onDestroy then relaunches SplashActivity as
	 * a launcher MAIN intent.
	 */
	private boolean restartOnDestroy;

	public NotificationControlActivity() {
		canShowDialog = true;
		AppLogger.debug2("++ onNew %s %s", new Object[] { getClass().getSimpleName(),
			Integer.valueOf(hashCode()) });
		restartOnDestroy = false;
	}

	public static void setAction(String action1) {
		action = action1;
	}

	public static void setChatId(long l) {
		chatId = l;
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// launched from the recent tasks list
		if ((getIntent().getFlags() & 0x100000) != 0) {
			restartOnDestroy = true;
			finish();
		} else {
			AppLogger.debug2("++ onCreate %s %s", new Object[] { getClass().getSimpleName(),
				Integer.valueOf(hashCode()) });
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppLogger.debug2("-- onResume %s %s", new Object[] { getClass().getSimpleName(),
			Integer.valueOf(hashCode()) });
		// A result that already navigated finishes this activity before it resumes again.
		if (isFinishing()) {
			return;
		}
		AppLogger.debug("received type %s", new Object[] { action });

		// Example: ACTION_TYPE_NOTICE_NOTIFICATION gives 1, so navigate opens NoticeActivity; a
		// null or unknown action gives 0, which opens the main tab.
		int requestCode = 0;
		if ("com.kakao.talk.action.ACTION_TYPE_NEW_MESSAGES_NOTIFICATION".equals(action)) {
			requestCode = 3;
		} else if ("com.kakao.talk.action.ACTION_TYPE_NOTICE_NOTIFICATION".equals(action)) {
			requestCode = 1;
		} else if ("com.kakao.talk.action.ACTION_TYPE_NEW_MESSAGE_NOTIFICATION".equals(action)) {
			requestCode = 2;
		} else {
			requestCode = 0;
		}
        if ( AppPreferences.getInstance().isReadyToUse() ){
            navigate( requestCode );
            return;
        }
        // The request code passes through authentication and returns as the first argument of
        // onActivityResult, which navigates with it.
        startActivityForResult( new Intent( this, AuthenticationActivity.class ), requestCode );
	}

	@Override
	protected void onActivityResult( int i, int j, Intent intent ){
        super.onActivityResult( i, j, intent );
        // Result code 0 is RESULT_CANCELED; if authentication was not completed, nothing is opened
        // and this activity just finishes.
        if ( j == 0 ){
            finish();
            return;
        } else
        {
            navigate( i );
            return;
        }
	}

	void navigate(int i) {
		if (canShowDialog) {
			AppLogger.verbose("requestCode : %s", new Object[] { Integer.valueOf(i) });
			boolean completed = false;
			if (VoxManager.getInstance().getCallState() != CallState.DISCONNECTED) {
				long l = ActivityHelper.getCurrentChatRoomId();
				// The dialog appears only when a call is active, a chat room is on screen, the
				// notification is for another room, and the call belongs to the room on screen.
				// Example: call in room 7, room 7 shown, chatId 9.
				if (l > 0L && chatId != l && VoxManager.getInstance().getCallChatRoomId() == l) {
					final int requestCode = i;
					// The dialog gets two actions: CallFinishRunnable hangs up or navigates, and
					// FinishActivityRunnable only closes this activity.
					new ToastUtils(this).showConfirm(R.string.message_for_mvoip_leave_chat_room,
						new CallFinishRunnable(this, requestCode), new FinishActivityRunnable(this));
					completed = true;
				} else {
					completed = false;
				}
			} else {
				completed = false;
			}

			if (completed) {
				return;
			}
		}

		Activity activity;
		// New screens are started from the current foreground activity when one is known, and from
		// this activity otherwise.
		if (ActivityHelper.hasCurrentActivity()) {
			activity = ActivityHelper.getCurrentActivity();
		} else {
			activity = this;
		}
		new ToastUtils(this).dismiss();
		AppLogger.debug("current activity %s(%s), %s", new Object[] { activity.getClass().getSimpleName(),
			Integer.valueOf(activity.hashCode()), action });

		switch (i) {
			case 1:
				Intent intent2 = new Intent(this, NoticeActivity.class);
				ActivityHelper.startActivity(activity, intent2);
				break;

			case 2:
				AppLogger.debug("received chatId : %s // currentChatRoomId:%s", new Object[] {
					Long.valueOf(chatId), Long.valueOf(ActivityHelper.getCurrentChatRoomId()) });
				if (chatId > 0L) {
					// If the notification is for the room already shown, nothing is started and
					// this activity only finishes.
					if (chatId != ActivityHelper.getCurrentChatRoomId()) {
						Intent intent3 = IntentUtils.chatRoomIntentById(this, chatId);
						ActivityHelper.startActivity(activity, intent3);
					}
				} else {
					Intent intent4 = IntentUtils.mainTabIntent(this);
					ActivityHelper.startActivity(activity, intent4);
				}
				break;

			case 3:
				// Case 3 resets the tabs and then falls through to case 0, so both codes open the
				// main tab.
				MainTabActivity.requestTabReset();

			case 0:
				Intent intent = IntentUtils.mainTabIntent(this);
				ActivityHelper.startActivity(activity, intent);
				break;

			default:
				AppLogger.warn("there is no requestCode type %s", i);
				Intent intent5 = IntentUtils.mainTabIntent(this);
				ActivityHelper.startActivity(activity, intent5);
				break;
		}
		// Clearing the shared action means a later resume with no new setAction call maps to code
		// 0.
		action = null;
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppLogger.debug2("-- onDestroy %s %s", new Object[] { getClass().getSimpleName(),
			Integer.valueOf(hashCode()) });
		if (restartOnDestroy) {
			Intent intent = new Intent("android.intent.action.MAIN");
			intent.addCategory("android.intent.category.LAUNCHER");
			intent.setClassName(GlobalApplication.getInstance().getPackageName(), SplashActivity.class
				.getName());
			// new task, reset task if needed
			intent.setFlags(0x10200000);
			startActivity(intent);
		}
	}

	@Override
	public void finish() {
		super.finish();
		AppLogger.debug2("-- onFinish %s %s", new Object[] { getClass().getSimpleName(),
			Integer.valueOf(hashCode()) });
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		AppLogger.debug2("-- onRestart %s %s", new Object[] { getClass().getSimpleName(),
			Integer.valueOf(hashCode()) });
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppLogger.debug2("-- onStart %s %s", new Object[] { getClass().getSimpleName(),
			Integer.valueOf(hashCode()) });
	}

}
