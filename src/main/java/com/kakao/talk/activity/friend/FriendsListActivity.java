package com.kakao.talk.activity.friend;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.kakao.talk.activity.main.MainTabActivity;
import com.kakao.talk.activity.main.MainTabChildActivity;
import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.IntentUtils;
import com.kakao.talk.widget.DialogListAdapter;
import com.kakao.talk.widget.ExpandableListWidget;
import com.kakao.talk.widget.GroupedListAdapter;
import com.kakao.talk.widget.OptionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Friends tab (tab 0): my profile, new friends, favorites, then friends by first letter, with a
 * search box (initial-consonant search) on top. Tap opens the mini profile, long press the friend
 * menu. Edit, blocked and hidden lists extend it.
 */
public class FriendsListActivity extends MainTabChildActivity {
	/**
	 * Posted by FriendsSyncRunnable when a search ends while the list is active.
	 */
	static final String SYNC_EVENT = "FriendsListActivity.SYNC_EVENT";

	ExpandableListWidget friendListView;
	/**
	 * The same widget as friendListView; the search helpers use this name.
	 */
	ExpandableListWidget searchListView;
	/**
	 * The flat list of friend rows. It is passed to the adapter along with groupItems and
	 * childItems, and it is also the search's filter list.
	 */
	final ArrayList friendItems = new ArrayList();
	final ArrayList groupItems = new ArrayList();
	final ArrayList childItems = new ArrayList();
	View emptyView;
	/**
	 * Holds the typed search across a refresh. An empty string means no search.
	 */
	String pendingSearchText = "";
	boolean isActive = false;
	/**
	 * Set by each refresh that arrives while paused. onResume then runs a single refresh for all
	 * of them.
	 */
	private boolean refreshPending = false;
	private GroupedListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friends_list);
		getWindow().getDecorView().setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.FRIENDLIST_BG));
		friendListView = (ExpandableListWidget) findViewById(R.id.item_list);
		searchListView = friendListView;
		emptyView = findViewById(R.id.info);
		((TextView) emptyView.findViewById(R.id.message)).setText(getEmptyMessageResId());
		friendListView.enableSearch();
		friendListView.initialize(this, getViewState(), true);
		friendListView.setTouchHandler(this);
		friendListView.setOnChildClickListener(new FriendChildClickListener(this));
		friendListView.setSearchCallback(new FriendsSyncRunnable(this));
		registerForContextMenu(friendListView.getListView());
		setupAddButton();

		registerHandler(getSyncNotificationKey(), new FriendsListRefreshHandler(this));
		registerHandler(MainTabActivity.tabSelectEvent, new SearchResetHandler(this));
		// Only a list started without the isTab extra closes itself on a theme change.
		if (!getIntent().getBooleanExtra("isTab", false)) {
			registerHandler(ThemeManager.THEME_CHANGED_EVENT, new FinishActivityHandler(this));
		}
		// The first load runs directly, not through refresh, so it happens even though isActive is
		// still false.
		reloadFriendItems();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isActive = true;
		// Changes that came in while another screen was on top are applied now, batched.
		if (refreshPending) {
			refreshPending = false;
			new ScheduleRefreshRunnable(this).run();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isActive = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (friendListView != null) {
			// Released only if onCreate got as far as finding the list.
			friendListView.release();
		}
	}

	@Override
	public int getTabIndex() {
		return 0;
	}

	@Override
	public List fetchNotifications() {
		// For this screen, the notifications are the friend list itself.
		return getFriends();
	}

	@Override
	public String getChannelName() {
		return FriendManager.EVENT_LIST_CHANGED;
	}

	/**
	 * Reloads the list keeping the typed search; while the screen is not shown it waits for the
	 * next resume.
	 */
	@Override
	public void refresh() {
		if (!isActive) {
			refreshPending = true;
			return;
		}
		// The typed text is saved before the rebuild so the search can be restored afterwards.
		if (friendListView.isSearchActive()) {
			pendingSearchText = friendListView.getSearchText();
		}
		// The rebuild goes through the handler's message queue, so it runs after this call
		// returns, not inside it.
		new FriendsListRefreshHandler(this).sendEmptyMessage(0);
	}

	@Override
	protected void onNotificationsChanged() {
		refresh();
	}

	String getSyncNotificationKey() {
		return SYNC_EVENT;
	}

	public void loadFriends() {
		reloadFriendItems();
	}

	public List getFriends() {
		return FriendManager.getInstance().getFriends();
	}

	protected int getEmptyMessageResId() {
		return R.string.message_for_find_friends_empty;
	}

	public String getPageTitle() {
		return getString(R.string.text_for_friends);
	}

	@Override
	public String getPageId() {
		return "F001";
	}

	/**
	 * Wraps the current friends as rows and rebuilds the sections.
	 */
	final void reloadFriendItems() {
		// Cleared first, so the rows always match the current getFriends exactly.
		friendItems.clear();
		for (Object friend : getFriends()) {
			friendItems.add(new FriendItem((Friend) friend));
		}
		// A new adapter is made on every reload. Subclasses supply their own through
		// createAdapter.
		adapter = createAdapter();
		friendListView.setAdapter(adapter);
		// The search runs over the flat friend list, so a friend shown in several sections
		// matches once.
		friendListView.setFilterItems(friendItems);
		// Only an adapter that also implements the scroll listener is hooked to scroll events.
		if (adapter instanceof AbsListView.OnScrollListener) {
			friendListView.setScrollListener((AbsListView.OnScrollListener) adapter);
		}
		updateViewVisibility();
		// Runs last, so an override sees the rebuilt rows.
		onListChanged();
	}

	protected GroupedListAdapter createAdapter() {
		return new FriendListAdapter(this.context, friendItems, groupItems, childItems);
	}

	/**
	 * The list always shows (at least my profile); the empty message appears under it when there
	 * are no friends.
	 */
	protected void updateViewVisibility() {
		friendListView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(friendItems.size() > 0 ? View.GONE : View.VISIBLE);
	}

	protected void setupAddButton() {
		findViewById(R.id.add_friend).setOnClickListener(new FindFriendsClickListener(this));
		emptyView.findViewById(R.id.submit).setOnClickListener(new TellAFriendButtonListener(this));
	}

	public void onListChanged() {
		setTitle(getPageTitle());
	}

	@Override
	public boolean onSearchRequested() {
		// Focus moves in a posted runnable. Returning true reports the search request as handled.
		this.handler.post(new SearchFocusRunnable(this));
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		// Shown as a dialog of options; the context menu itself stays empty.
		ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
		// Only friend rows get the menu. Group headers and rows without a FriendViewHolder are
		// skipped.
		if (ExpandableListView.getPackedPositionType(info.packedPosition) != ExpandableListView.PACKED_POSITION_TYPE_CHILD
				|| !(info.targetView.getTag() instanceof FriendViewHolder)) {
			return;
		}
		FriendItem item = ((FriendViewHolder) info.targetView.getTag()).item;
		Friend friend = item == null ? null : item.getFriend();
		if (friend == null) {
			return;
		}
		DialogListAdapter options = new DialogListAdapter(this.context);
		// The user's own entry gets only the my-profile option.
		if (AppPreferences.getInstance().isFirstRunTime(friend.getFriendId())) {
			options.add(new OptionItem(getString(R.string.title_for_my_profile_section), 1006, friend));
		} else {
			if (friend.isFavorite()) {
				// A favorite is offered removal from favorites; any other friend is offered
				// adding.
				options.add(new OptionItem(getString(R.string.text_for_remove) + " - " + getString(R.string.title_for_favorite_section), 1001, friend));
			} else {
				options.add(new OptionItem(getString(R.string.title_for_favorite_section), 1000, friend));
			}
			options.add(new OptionItem(getString(R.string.text_for_chats), 1002, friend));
			options.add(new OptionItem(friend.getDisplayName(), 1003, friend));
			options.add(new OptionItem(getString(R.string.text_for_hide), 1004, friend));
			// Visit home is offered only for plus friends.
			if (friend.isPlusFriendType()) {
				options.add(new OptionItem(getString(R.string.text_for_visit_home), 1005, friend));
			}
			options.add(new OptionItem(getString(R.string.text_for_remove), 1007, friend));
		}
		new AlertDialog.Builder(this.context).setTitle(friend.getDisplayName())
				.setAdapter(options, new FriendMenuClickListener(this, info.targetView)).show();
	}

	/** The edit list (the edit, blocked and hidden lists show no menu) and the friend settings. */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, R.id.edit_friends, Menu.NONE, R.string.text_for_edit);
		menu.add(Menu.NONE, R.id.friend_settings, Menu.NONE, R.string.title_for_friend_settings);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.edit_friends) {
			startActivity(new Intent(this, EditFriendsListActivity.class));
		} else if (item.getItemId() == R.id.friend_settings) {
			startActivity(new Intent(this, SettingFriendsListActivity.class));
		}
		// Every item is reported as handled, including items not matched here.
		return true;
	}

	void onFriendSelected(Context context, Friend friend) {
		startActivity(IntentUtils.friendMiniProfileIntent(context, friend, "friend"));
	}

	/**
	 * Asks first while the hide popup is on; the row slides out before the request.
	 */
	void hideFriend(Friend friend, View view) {
		Runnable hide = new FriendHideRunnable(this, view, friend);
		// With the popup on, hiding runs only after OK. Cancel does nothing.
		if (this.accountSettings.isHideFriendPopupEnabled()) {
			this.dialogHelper.showConfirmDialog(R.string.message_for_hide_friend_popup, hide, null,
					R.string.OK, R.string.Cancel);
		} else {
			hide.run();
		}
	}

	void removeFriend(Friend friend, View view) {
		// Removal runs at once, with no confirmation.
		new FriendDeleteRunnable(this, view, friend).run();
	}

	/**
	 * Shares an invitation text through the apps that can send it.
	 */
	void onClickTellAFriend(View view) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.title_for_example_eamil_message_invite_friends));
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.message_for_example_email_message_invite_friends));
		// Goes through a chooser, so the user picks the sending app each time.
		startActivity(Intent.createChooser(intent, getString(R.string.title_for_share_choose)));
	}

	static void startChatWithFriend(FriendsListActivity activity, long friendId) {
		// A one-element id array opens the chat with just this friend.
		activity.startActivity(IntentUtils.userChatIntent(activity, new long[]{friendId}));
	}
}
