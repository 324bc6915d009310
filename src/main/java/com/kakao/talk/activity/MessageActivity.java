/*
 * A popup that shows an incoming message over the lock screen and turns the screen on. The title,
 * message, room, sender and background flag are static and are filled through static setters, so
 * callers set them and the popup reads them in onResume. onCreate builds the views and a
 * quick-alert settings dialog whose three checkboxes are tied to AppPreferences, and it registers
 * handlers for push updates and the user-present event. finish clears the statics and, unless the
 * user went to the message or keepInBackground is set, moves the task to the back.
 */
package com.kakao.talk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.chatroom.EmoticonManager;
import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.chatroom.PushMessageManager;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.config.Visibility;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.IntentUtils;
import com.kakao.talk.util.NotificationRegistrar;
import com.kakao.talk.util.ProfileImageUtils;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.util.ToastUtils;

public class MessageActivity extends Activity implements SettingsSkippable {
	/**
	 * These statics are shared by every instance and are reset in finish.
	 */
	private static String titleText;
	private static String messageText;
	private static long userId;
	static long roomId;
	static boolean keepInBackground;
	/**
	 * This static visibility flag is exposed through getCurrentState.
	 */
	private static Visibility screenState = Visibility.Invisible;

	private TextView titleView;
	private TextView messageView;
	AlertDialog mannerDialog;
	private ImageView profileView;
	private ImageView modeIcon;
	Activity activity;
	NotificationRegistrar receiver;
	boolean finished = false;
	boolean returnedFromRoom = false;
	private FriendManager friendRepository;
	private boolean splashOnDestroy = false;

	public static Visibility getCurrentState() {
		return screenState;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		screenState = Visibility.Invisible;
		AppLogger.verbose("++ onCreate %s %s", new Object[]{getClass().getSimpleName(), hashCode()});
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		int flag = intent.getFlags();
		// When opened from recents, onCreate returns before the receiver and views are created,
		// which is why onDestroy and updateViews check for null.
		if ((flag & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
			splashOnDestroy = true;
			finish();
			return;
		}

		receiver = new NotificationRegistrar(this);
		friendRepository = FriendManager.getInstance();
		// These flags make the window appear above the keyguard and wake the display.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		Handler handler = new Handler();
		Runnable runnable = new WakeLockRunnable(this);
		// A WakeLockRunnable runs 700 ms after creation.
		handler.postDelayed(runnable, 700);

		setContentView(R.layout.incoming_message);
		activity = this;
		AppPreferences settings = AppPreferences.getInstance();
		ThemeManager theme = ThemeManager.getInstance();
		findViewById(R.id.box).setBackgroundDrawable(theme.getDrawable(ThemeResource.GENERAL_PUSH_POPUP_BG));
		messageView = (TextView) findViewById(R.id.message);
		modeIcon = (ImageView) findViewById(R.id.mode);
		titleView = (TextView) findViewById(R.id.top_title);
		profileView = (ImageView) findViewById(R.id.profile);

		Button viewBtn = (Button) findViewById(R.id.view);
		viewBtn.setBackgroundDrawable(theme.getDrawable(ThemeResource.GENERAL_PUSH_POPUP_BUTTON_BG));
		// The view button and the close button get separate listeners, and both use the themed
		// button background.
		viewBtn.setOnClickListener(new NotificationClickListener(this));

		Button closeBtn = (Button) findViewById(R.id.close);
		closeBtn.setBackgroundDrawable(theme.getDrawable(ThemeResource.GENERAL_PUSH_POPUP_BUTTON_BG));
		closeBtn.setOnClickListener(new FinishClickListener(this));

		//mannerDialog
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		LayoutInflater layoutInflater = LayoutInflater.from(activity);
		View dialogView = layoutInflater.inflate(R.layout.dialog_set_manner_mode, null);
		CheckBox screen = (CheckBox) dialogView.findViewById(R.id.screen);
		CheckBox sound = (CheckBox) dialogView.findViewById(R.id.sound);
		CheckBox vibrate = (CheckBox) dialogView.findViewById(R.id.vibrate);

		// Each checkbox starts from the saved preference, and its listener receives the same
		// AppPreferences object and checkbox.
		screen.setChecked(settings.isScreenAlertEnabled());
		sound.setChecked(settings.isSoundAlertEnabled());
		vibrate.setChecked(settings.isVibrateAlertEnabled());

		View.OnClickListener firstCL = new FirstOptionClickListener(this, settings, screen);
		screen.setOnClickListener(firstCL);

		View.OnClickListener secondCL = new SecondOptionClickListener(this, settings, sound);
		sound.setOnClickListener(secondCL);

		View.OnClickListener thirdCL = new ThirdOptionClickListener(this, settings, vibrate);
		vibrate.setOnClickListener(thirdCL);

		builder.setView(dialogView);
		builder.setMessage(R.string.message_for_quick_alert_settings);
		builder.setCancelable(true);
		builder.setPositiveButton(R.string.OK, new NoOpDialogListener(this));
		// The dialog is built once here and is opened from the mode icon's listener.
		mannerDialog = builder.create();

		modeIcon.setOnClickListener(new ShowDialogClickListener(this));

		// Push events refresh the content, and the user-present broadcast closes the popup; both
		// registrations are undone in onDestroy.
		receiver.register(PushMessageManager.EVENT_NAME, new ContentRefreshHandler(this));
		receiver.register("ScreenReceiver.NOTIFICATION_USER_PRESENT", new FinishMessageHandler(this));
	}

	public static void setRoomId(long roomId_) {
		roomId = roomId_;
	}

	public static void setTitleText(String titleText_) {
		titleText = titleText_;
	}

	public static void setMessageText(String messageText_) {
		// The text is trimmed on assignment, so callers must not pass null.
		messageText = messageText_.trim();
	}

	public static void setUserId(long userId_) {
		userId = userId_;
	}

	public static void setKeepInBackground(boolean keepInBackground_) {
		keepInBackground = keepInBackground_;
	}

	@Override
	protected void onResume() {
		super.onResume();
		screenState = Visibility.Visible;
		// When StringUtils.isEmpty holds for both texts, for example after finish has cleared
		// them, the popup opens the main tab and closes instead of showing an empty box.
		if (StringUtils.isEmpty(titleText) && StringUtils.isEmpty(messageText)) {
			startActivity(IntentUtils.mainTabIntent(activity));
			finish();
			return;
		}
		updateViews();
	}

	@Override
	protected void onStop() {
		super.onStop();
		screenState = Visibility.Invisible;
	}

	/** The user chose to see the message: the app stays in front when this popup finishes. */
	final void handleSettingClick() {
		returnedFromRoom = true;
	}

	final void updateViews() {
		// Pending toasts are cancelled before new content is shown.
		ToastUtils.cancelAll();
		// Both views are null when onCreate returned early for the recents case, so nothing is
		// drawn then.
		if (messageView == null || titleView == null) {
			return;
		}

		// A null title falls back to the app name, while an empty string is shown as is.
		if (titleText != null) {
			titleView.setText(titleText);
			titleView.setVisibility(View.VISIBLE);
		} else {
			titleView.setText(getString(R.string.app_name));
			titleView.setVisibility(View.VISIBLE);
		}

		if (messageText != null) {
			EmoticonManager manager = EmoticonManager.getInstance();
			// The message is passed through EmoticonManager.search, and its result is displayed.
			messageView.setText(manager.search(messageText));
		}

		if (profileView != null) {
			// A photo is shown only for a non-zero sender id while the profile preference is on,
			// and an unknown friend gets the theme's default image.
			if (userId != 0 && AppPreferences.getInstance().isShowProfile()) {
				Friend user = friendRepository.findFriend(userId);
				profileView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_profile));
				if (user == null) {
					profileView.setImageDrawable(ThemeManager.getInstance()
						.getDrawable(ThemeResource.GENERAL_DEFAULT_PROFILE_IMAGE));
				} else {
					ProfileImageUtils.loadFriendImage(profileView, user);
				}
			} else {
				// Otherwise the background and padding are removed and the generic toast icon is
				// shown.
				profileView.setBackgroundDrawable(null);
				profileView.setPadding(0, 0, 0, 0);
				profileView.setImageResource(R.drawable.icon_toast);
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppLogger.verbose("-- onDestroy %s %s", new Object[]{getClass().getSimpleName(), hashCode()});
		screenState = Visibility.Invisible;

		// The receiver is null when the activity finished from the recents path.
		if (receiver != null) {
			receiver.unregisterAll();
		}

		// Opened from history: bring up the splash screen instead
		if (splashOnDestroy) {
			Intent launchIntent = new Intent(Intent.ACTION_MAIN);
			launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			launchIntent.setClassName(GlobalApplication.getInstance().getPackageName(), SplashActivity.class.getName());
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			startActivity(launchIntent);
		}
	}

	@Override
	public void finish() {
		// This check must come before the statics are cleared below, because keepInBackground is
		// reset there.
		if (!returnedFromRoom && !keepInBackground) {
			moveTaskToBack(true);
		}

		// With these cleared, an onResume that has no fresh setter calls goes to the main tab
		// instead.
		titleText = null;
		messageText = null;
		roomId = 0;
		userId = 0;
		keepInBackground = false;
		// Closes the settings dialog if one was built.
		if (mannerDialog != null) {
			mannerDialog.dismiss();
		}
		if (finished) {
			AppLogger.verbose("-- already finished %s %s", new Object[]{getClass().getSimpleName(), hashCode()});
		} else {
			super.finish();
			finished = true;
			AppLogger.verbose("-- onFinish %s %s", new Object[]{getClass().getSimpleName(), hashCode()});
		}
	}

}
