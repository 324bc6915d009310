/*
 * Hosts the main tab screen with friends, chats, recommendations and more, each a child activity
 * started with isTab set. onCreate sends users whose setup isn't done to the splash screen.
 * Otherwise it builds the prompt dialogs and tabs, registers eventBus runnables and notification
 * handlers, and then either waits for services or calls initMainTabs. initMainTabs seeds the
 * badges and fires refreshTabsEvent and resumeEvent. The resumeEvent handler sets needsRefresh and
 * calls resumeMainTab, which later onResume calls also reach. Static fields hold the pending
 * redirect, the tab-reset flag and the last sync time across instances.
 */
package com.kakao.talk.activity.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.kakao.talk.activity.BaseTabActivity;
import com.kakao.talk.activity.chat.ChatRoomListActivity;
import com.kakao.talk.activity.friend.FriendsListActivity;
import com.kakao.talk.activity.friend.RecommendationFriendsListActivity;
import com.kakao.talk.activity.passlock.PassLockActivity;
import com.kakao.talk.activity.setting.MoreFunctionListActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.chatroom.ChatRoomManager;
import com.kakao.talk.chatroom.ConnectionStatus;
import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.shop.manager.ItemBoxManager;
import com.kakao.talk.chatroom.MessengerConnection;
import com.kakao.talk.chatroom.PhoneAuthManager;
import com.kakao.talk.chatroom.PushMessageManager;
import com.kakao.talk.chatroom.ServerResultCode;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.chatroom.UnreadCounter;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.device.DeviceInfo;
import com.kakao.talk.device.MorePreferences;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.receiver.AlarmReceiver;
import com.kakao.talk.service.MessengerService;
import com.kakao.talk.tracker.Tracker;
import com.kakao.talk.util.ActivityHelper;
import com.kakao.talk.util.CacheManager;
import com.kakao.talk.util.IntentUtils;
import com.kakao.talk.util.LockScreenHelper;
import com.kakao.talk.util.NotificationCenter;
import com.kakao.talk.util.PendingRunnableQueue;

public class MainTabActivity extends BaseTabActivity {
	/**
	 * Event names shared with the child tab activities, which post tabSelectEvent and
	 * titleChangedEvent and listen for childTabEvent. The values come from SecureStrings.
	 */
	public static final String tabSelectEvent = SecureStrings.TAB_SELECT_EVENT;
	public static final String titleChangedEvent = SecureStrings.TITLE_CHANGED_EVENT;
	public static final String childTabEvent = SecureStrings.CHILD_TAB_EVENT;
	public static final String resumeEvent = SecureStrings.TAB_RESUME_EVENT;
	/**
	 * Keys under which onCreate registers runnables on eventBus.
	 */
	static final String refreshTabsEvent = SecureStrings.REFRESH_TABS_EVENT;
	static final String syncEvent = SecureStrings.SYNC_EVENT;
	static final String updateTermsEvent = SecureStrings.UPDATE_TERMS_EVENT;
	/**
	 * Static, so the ten-minute sync window outlasts a recreated activity. At 0, the first
	 * syncTabs call always passes the time check.
	 */
	static long lastSyncTime = 0L;

	/**
	 * Set through setRedirectIntent and consumed by handlePendingRedirect on the next
	 * resumeMainTab.
	 */
	private static Intent pendingRedirectIntent;

	/**
	 * Set by requestTabReset. The next resumeMainTab switches to tab 1 (chats) and clears it.
	 */
	private static boolean tabResetPending = false;

	public static void setRedirectIntent(Intent intent) {
		AppLogger.debug("redirect %s", new Object[]{intent});
		pendingRedirectIntent = intent;
	}

    /**
     * Stays false until the resumeEvent handler runs, so onResume skips resumeMainTab before
     * initMainTabs has fired resumeEvent.
     */
    boolean needsRefresh = false;
	private boolean tabWidgetFixed;
	String currentTabName;
    /**
     * For message 0, MainTabHandler shows the waiting dialog and queues the emoticon item load.
     */
    Handler waitHandler = new MainTabHandler(this);
	/**
	 * Passed to FriendManager.requestSync to receive its reply.
	 */
	Handler syncHandler = new MainEventHandler(this);
    private Dialog dataChargeDialog;
    Dialog updateTermsDialog;
	PendingRunnableQueue eventBus;
	/**
	 * Guards against starting a second sync. syncTabs sets it just before sending the request.
	 */
	boolean isSyncTabsRunning = false;

	// Syncs at most once every ten minutes unless a sync is forced.
	final void syncTabs() {
		AppLogger.debug("syncTabs isSyncTabsRunning is %s", Boolean.valueOf(isSyncTabsRunning));
		if (!isSyncTabsRunning) {
			CacheManager.getInstance();
			// Nothing happens while offline, and lastSyncTime is left untouched.
			if (CacheManager.isNetworkConnected()) {
				AppLogger.debug("--> skip %s, %s, %s",
						Boolean.valueOf(lastSyncTime + 600000L > System.currentTimeMillis()),
						Long.valueOf(lastSyncTime + 600000L),
						Long.valueOf(System.currentTimeMillis()));
				// Worked example: with lastSyncTime at 1,000,000 ms and now at 1,300,000, the
				// check 1,600,000 > 1,300,000 skips the sync unless it is forced. At 1,700,000 the
				// sync runs.
				if (lastSyncTime + 600000L > System.currentTimeMillis()
						&& !AppPreferences.getInstance().isTabSyncForced()) {
					// A skipped sync still runs syncEvent when the messenger isn't connected,
					// which reloads chat rooms if a push update is pending.
					if (MessengerConnection.getInstance().getConnectionStatus() != ConnectionStatus.Connected) {
						eventBus.execute(syncEvent);
					}
				} else {
					// The time is stamped before the request, so a request that later fails still
					// holds off the next sync for ten minutes.
					lastSyncTime = System.currentTimeMillis();
					AppLogger.debug("synchronizing Tabs");
					isSyncTabsRunning = true;
					FriendManager.getInstance().requestSync(syncHandler);
					// the item licences are synced with the tabs, at most once a day
					ItemBoxManager.getInstance().scheduleRemoval();
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);

		// Users without finished setup go to the splash screen. Tabs, eventBus and handlers are
		// then never built.
		if (!settings.isSetupDone()) {
			AppLogger.info2("user is invalid redirect splash activity");
			ActivityHelper.startSplash((Context) this);
			finish();
		} else {
			setContentView(R.layout.main_tab);
			getWindow().getDecorView().setBackgroundResource(android.R.color.black);

            AlertDialog.Builder dataChargeAlert = new AlertDialog.Builder(this);
			// Picks the content of the one resume prompt. The email-connect prompt (page A002)
			// appears after a SuccessSameUser result with email state 0; otherwise the data-charge
			// notice (A001) is used. Both are non-cancelable and stored as dataChargeDialog.
			if (AppPreferences.getInstance().getLastResultCode() == ServerResultCode.SuccessSameUser.getCode()
					&& AppPreferences.getInstance().getEmailState() == 0) {
				Tracker.getInstance().recordPage("A002");
				dataChargeAlert.setMessage(R.string.alert_for_desc_email);
				dataChargeAlert.setCancelable(false);
				dataChargeAlert.setPositiveButton(R.string.text_for_connect, new SaveConfirmClickListener(this));
				dataChargeAlert.setNegativeButton(R.string.Close, new CancelClickListener(this));
			} else {
				Tracker.getInstance().recordPage("A001");
				dataChargeAlert.setMessage(R.string.message_for_data_charge_info);
				dataChargeAlert.setCancelable(false);
				dataChargeAlert.setPositiveButton(R.string.OK, new EnableClickListener(this));
				dataChargeAlert.setNegativeButton(R.string.close_absolutely, new DataChargeCloseListener(this));
			}

			this.dataChargeDialog = dataChargeAlert.create();

            // Built once here and shown by ShowUpdateTermsRunnable when the terms update hasn't
            // been shown.
            AlertDialog.Builder updateTermsAlert = new AlertDialog.Builder(this);
			updateTermsAlert.setMessage(R.string.message_for_update_terms);
			updateTermsAlert.setCancelable(false);
			updateTermsAlert.setPositiveButton(R.string.button_for_update_terms, new UpdateTermsListener(this));
			this.updateTermsDialog = updateTermsAlert.create();

			ThemeManager theme = ThemeManager.getInstance();
            // Tab order fixes the indices that the badge and reset code use: 0 friends, 1 chats, 2
            // recommendations, 3 more.
            Intent tabFriendsIntent = new Intent(this, FriendsListActivity.class);
			tabFriendsIntent.putExtra("isTab", true);
			addTab(tabFriendsIntent, "friends", R.string.text_for_friends, theme.getDrawable(ThemeResource.TAB_FRIEND_ICON));

            Intent tabChatsIntent = new Intent(this, ChatRoomListActivity.class);
			tabChatsIntent.putExtra("isTab", true);
			addTab(tabChatsIntent, "chats", R.string.text_for_chats, theme.getDrawable(ThemeResource.TAB_CHATTING_ICON));

            Intent tabRecommendationsIntent = new Intent(this, RecommendationFriendsListActivity.class);
			tabRecommendationsIntent.putExtra("isTab", true);
			addTab(tabRecommendationsIntent, "recommendFriends", R.string.label_for_recommendations, theme.getDrawable(ThemeResource.TAB_RECOMMEND_ICON));

            Intent tabMoreIntent = new Intent(this, MoreFunctionListActivity.class);
			tabMoreIntent.putExtra("isTab", true);
			addTab(tabMoreIntent, "more", R.string.label_for_more, theme.getDrawable(ThemeResource.TAB_MORE_ICON));

			TabHost tabHost = getTabHost();
			// Restores the tab saved in settings, which the child tab runnables keep up to date.
			tabHost.setCurrentTab(settings.getCurrentTab());

			// Must exist before initMainTabs or syncTabs call execute on it.
			eventBus = new PendingRunnableQueue(this);
			eventBus.register(refreshTabsEvent, new ConnectionCheckRunnable(this));
			eventBus.register(updateTermsEvent, new ShowUpdateTermsRunnable(this));
			eventBus.register(syncEvent, new SyncRunnable(this));

			// Each handler is registered through runOnHandler for its notification name.
			// resumeEvent drives resumeMainTab.
			runOnHandler(resumeEvent, new MainTabResumeHandler(this));
			runOnHandler(titleChangedEvent, new HeaderStatusHandler(this));
			runOnHandler(FriendManager.EVENT_LIST_CHANGED, new FriendCountHandler(this));

			RefreshHandler roomChangeHandler = new RefreshHandler(this);
			runOnHandler(ChatRoomManager.EVENT_CHANGED, roomChangeHandler);

			ChatCountHandler chatCountHandler = new ChatCountHandler(this);
			runOnHandler(FriendManager.EVENT_UPDATED, chatCountHandler);

			MessageEventHandler pushHandler = new MessageEventHandler(this);
			runOnHandler(PushMessageManager.EVENT_NAME, pushHandler);

			BadgeUpdateHandler badgeHandler = new BadgeUpdateHandler(this);
			runOnHandler(PhoneAuthManager.PREF_KEY_TWO, badgeHandler);

			TabRefreshHandler tabRefreshHandler = new TabRefreshHandler(this);
			runOnHandler(ActivityHelper.REFRESH_EVENT, tabRefreshHandler);

			TabLoadHandler loadHandler = new TabLoadHandler(this);
			runOnHandler(AlarmReceiver.ALARM_EVENT, loadHandler);

			TabSyncHandler tabSyncHandler = new TabSyncHandler(this);
			runOnHandler(PhoneAuthManager.PREF_KEY_THREE, tabSyncHandler);

			RestartSplashHandler restartHandler = new RestartSplashHandler(this);
			runOnHandler(ThemeManager.THEME_CHANGED_EVENT, restartHandler);

			if (settings.isFirstLoading()) {
                dialogUtils.show(R.string.message_for_first_loading, false);
			}

			// If services aren't ready, the waiting dialog stays up and InitRunnable is posted
			// after 300 ms. Otherwise the dialog is hidden and the tabs initialise at once.
			if (!GlobalApplication.getInstance().isServicesInitialized()) {
                dialogUtils.show(R.string.message_for_waiting_dialog, false);
                uiHandler.postDelayed(new InitRunnable(this), 300L);
			} else {
                dialogUtils.hide();
				initMainTabs();
			}
		}
	}

    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Makes later getIntent calls return the newest intent instead of the launch intent.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skipped until the first resumeEvent has set needsRefresh.
		if (needsRefresh) {
			resumeMainTab();
		}
	}

	final void resumeMainTab() {
		// The pass lock screen or a pending redirect takes priority and ends this resume early,
		// with no dialog or refresh.
		if (PassLockActivity.showIfLocked(this) ||
				handlePendingRedirect()) { return; }

		boolean dialogShown = false;

		if (tabResetPending) {
			tabResetPending = false;
			getTabHost().setCurrentTab(1);
		}

		// When the data-charge dialog is shown, the update check via checkUpToDate is skipped for
		// this resume.
		if (settings.isChargeAlertEnabled() && (settings.isDataChargeRequired())) {
            dialogShown = true;
			dataChargeDialog.show();
		}

		if (!dialogShown) {
			PhoneAuthManager.getInstance().checkUpToDate(MainTabActivity.this);
		}

        // Offline, the refresh task runs at once. Online, it goes through
        // LockScreenHelper.runChecked.
        Runnable tabRefreshTask = new TabRefreshTask(this);
		CacheManager.getInstance();
		if (!CacheManager.isNetworkConnected()) {
			tabRefreshTask.run();
		} else {
			LockScreenHelper.runChecked(this, tabRefreshTask);
		}
	}

	/**
	 * Called from each child tab's onResume. It resets the tab widget to full width and content
	 * height.
	 */
	public final void fixTabWidgetLayout() {
		TabWidget tabWidget = getTabWidget();
		tabWidget.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		this.tabWidgetFixed = true;
	}

	final void initMainTabs() {
		// Starts the messenger service, then seeds the badges: tab 0 with the friend count, tab 1
		// with the unread total, tab 2 with recommendations, and tab 3 with the more-menu badge.
		startService(new Intent(this, MessengerService.class));

		FriendManager friendManager = FriendManager.getInstance();
		setTabBadgeCount(0, friendManager.getFriends().size());
		UnreadCounter.getInstance();
		setTabBadgeCount(1, UnreadCounter.getTotalUnreadCount());
		setRecommendBadge(friendManager.getRecommendedFriends().size());
		setTabBadgeCount(3, MorePreferences.getInstance().getBadgeCount());

		// Runs ConnectionCheckRunnable and then broadcasts resumeEvent, which makes the first
		// resumeMainTab call.
		eventBus.execute(refreshTabsEvent);
		NotificationCenter.getInstance().notify(resumeEvent);
	}

	private void addTab(Intent intent, String name, int title, Drawable icon) {
		TabHost tabHost = getTabHost();
		// Inflated against the tab widget but not attached, so addTab can give it to the tab spec.
		View tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, getTabWidget(), false);
		View backgroundTab = tabIndicator.findViewById(R.id.tab);
		backgroundTab.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.TAB_INDICATOR_BG));
		tabIndicator.findViewById(R.id.tab).setPadding(0, 0, 0, 0);
		TextView tabTitle = (TextView) tabIndicator.findViewById(R.id.title);
		String language = DeviceInfo.getInstance().getLanguage2();
		// Turkish and Spanish titles drop to 12sp (unit 2 is TypedValue.COMPLEX_UNIT_SP).
		if (language.equalsIgnoreCase("tr") || language.equalsIgnoreCase("es")) {
			tabTitle.setTextSize(2, 12.0F);
		}
		tabTitle.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.TAB_TEXT_FONT_COLOR));
		tabTitle.setText(title);
		((ImageView) tabIndicator.findViewById(R.id.icon)).setImageDrawable(icon);
		tabHost.addTab(tabHost.newTabSpec(name).setIndicator(tabIndicator).setContent(intent));
	}

	/**
	 * The reset takes effect at the next resumeMainTab, not at once.
	 */
	public static void requestTabReset() {
		tabResetPending = true;
	}

	private boolean handlePendingRedirect() {
		boolean handled = false;
		// A redirect aimed at this main tab activity stays pending and returns false.
		if (pendingRedirectIntent != null) {
			synchronized (pendingRedirectIntent) {
				if (!pendingRedirectIntent.getComponent().equals(
						IntentUtils.mainTabIntent(this).getComponent())) {
					// 65536 is Intent.FLAG_ACTIVITY_NO_ANIMATION. The intent is cleared after
					// starting, so each redirect fires once.
					pendingRedirectIntent.addFlags(65536);
					AppLogger.debug("====> type %s, %s", new Object[]{pendingRedirectIntent.getType(),
							pendingRedirectIntent.getData()});
					startActivity(pendingRedirectIntent);
					pendingRedirectIntent = null;
					handled = true;
				}
			}
		}
		return handled;
	}

	/**
	 * A count of zero or less hides the badge. For example, 0 becomes null and the badge turns
	 * INVISIBLE, while 5 shows "5".
	 */
	final void setTabBadgeCount(int tabId, int badgeCount) {
		setTabBadgeText(tabId, badgeCount > 0 ? String.valueOf(badgeCount) : null);
	}

	private void setTabBadgeText(int tabId, String needsBadge) {
		TabHost tabHost = getTabHost();
		TabWidget tabWidget = tabHost.getTabWidget();
		ViewGroup tabView = (ViewGroup) tabWidget.getChildTabViewAt(tabId);
		TextView badge = (TextView) tabView.findViewById(R.id.badge);
		if (needsBadge == null) {
			badge.setVisibility(View.INVISIBLE);
		} else {
			badge.setText(needsBadge);
			// Fades in only when the badge goes from hidden to shown, so changing a count that is
			// already visible doesn't animate.
			if (badge.getVisibility() == View.INVISIBLE) {
                badge.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in_short));
			}
			badge.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Tab 2's badge stays hidden whenever recommendations are off in settings, whatever the count.
	 */
	final void setRecommendBadge(int count) {
		if (!settings.isRecommendEnabled()) {
			setTabBadgeText(2, null);
		} else {
			setTabBadgeCount(2, count);
		}
	}
}
