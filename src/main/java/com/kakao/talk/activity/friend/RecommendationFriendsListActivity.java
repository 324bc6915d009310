package com.kakao.talk.activity.friend;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.kakao.talk.activity.main.MainTabChildActivity;
import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.IntentUtils;
import com.kakao.talk.widget.DialogListAdapter;
import com.kakao.talk.widget.ExpandableListWidget;
import com.kakao.talk.widget.GroupedListAdapter;
import com.kakao.talk.widget.OptionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommendations tab (tab 2): friends the server recommends, each with an Add button; long press
 * offers add, hide and block. The header below leads to all plus friends.
 */
public class RecommendationFriendsListActivity extends MainTabChildActivity {
	/**
	 * Data: Long id of a recommended friend that was added or removed.
	 */
	public static final String RECOMMENDATION_PROCESSED = "RecommendationFriendsListActivity.RECOMMENDATION_PROCESSED";
	public static final String RECOMMENDATION_REFRESHED = "RecommendationFriendsListActivity.RECOMMENDATION_REFRESHED";
	public static final String RECOMMENDATIONS_EMPTY = "RecommendationFriendsListActivity.RECOMMENDATIONS_EMPTY";

	/**
	 * Holds FriendItem rows; fetchNotifications hands out this same list, so it is cleared and
	 * refilled in place, never replaced.
	 */
	final List recommendedFriends = new ArrayList();
	ExpandableListWidget listView;
	View emptyView;
	/**
	 * -1 until the first load, then the friends revision read at the latest reload.
	 */
	private long loadedRevision = -1L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommendation_friends_list);
		listView = (ExpandableListWidget) findViewById(R.id.item_list);
		emptyView = findViewById(R.id.info);
		listView.initialize(this, getViewState(), false);
		listView.setOnChildClickListener(new ChildClickListener(this));
		registerForContextMenu(listView.getListView());

		registerHandler(RECOMMENDATION_PROCESSED, new FriendRemovedHandler(this));
		registerHandler(RECOMMENDATION_REFRESHED, new RecommendationUpdateHandler(this));
		registerHandler(RECOMMENDATIONS_EMPTY, new RecommendationReloadHandler(this));
		registerHandler(FriendManager.EVENT_UPDATED, new AdapterCheckHandler(this));

		// Rows come from the local recommendations first; only the tab variant also asks the
		// server, answering through RefreshCallback.
		reloadFriends();
		refreshAdapter();
		if (getIntent().getBooleanExtra("isTab", false)) {
			FriendManager.getInstance().loadRecommendations(new RefreshCallback(this));
		}
	}

	@Override
	public int getTabIndex() {
		// Fixed position of this screen among the main tabs.
		return 2;
	}

	@Override
	public List fetchNotifications() {
		return recommendedFriends;
	}

	@Override
	public String getChannelName() {
		return FriendManager.EVENT_LIST_CHANGED;
	}

	@Override
	public void refresh() {
		reloadFriends();
		refreshAdapter();
	}

	@Override
	protected void onNotificationsChanged() {
		refreshAdapter();
	}

	@Override
	public String getPageId() {
		return "R001";
	}

	/**
	 * Fills recommendedFriends from the friend manager's current recommendations.
	 */
	protected void loadRecommendedFriend() {
		recommendedFriends.clear();
		for (Object friend : FriendManager.getInstance().getRecommendedFriends()) {
			recommendedFriends.add(new FriendItem((Friend) friend));
		}
	}

	final long getLoadedRevision() {
		return loadedRevision;
	}

	final void reloadFriends() {
		loadRecommendedFriend();
		// The revision is read after the rows are filled, so getLoadedRevision tells which
		// revision the rows match.
		loadedRevision = this.accountSettings.getFriendsRevision();
	}

	final void updateRecommendations() {
		// Reloads rows only; the adapter is not rebuilt here.
		reloadFriends();
	}

	/**
	 * The server answered with fresh recommendations.
	 */
	final void handleRefreshResult() {
		reloadFriends();
		refreshAdapter();
	}

	protected GroupedListAdapter createAdapter(Context context, List groups, List children) {
		return new RecommendationFriendsAdapter(context, groups, children);
	}

	final void refreshAdapter() {
		// A new adapter on every call; the children get a copy, so later reloads do not change
		// rows under a shown adapter.
		ArrayList groups = new ArrayList();
		ArrayList children = new ArrayList();
		groups.add(new RecommendedFriendsSection(this));
		children.add(new ArrayList(recommendedFriends));
		// The see-all section appears only in the tab, and it has no child rows.
		if (getIntent().getBooleanExtra("isTab", false)) {
			groups.add(new SeeAllFriendsSection(this));
			children.add(new ArrayList());
		}
		GroupedListAdapter adapter = createAdapter(this.context, groups, children);
		listView.setAdapter(adapter);
		// The scroll listener is set only when the adapter implements it.
		if (adapter instanceof AbsListView.OnScrollListener) {
			listView.setScrollListener((AbsListView.OnScrollListener) adapter);
		}
		// The empty message follows recommendedFriends alone, even while the see-all section
		// shows.
		emptyView.setVisibility(recommendedFriends.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		// Shown as a dialog of options; the context menu itself stays empty.
		ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
		// Long presses on section headers carry no ChildViewHolder and get no options.
		if (!(info.targetView.getTag() instanceof ChildViewHolder)) {
			return;
		}
		Friend friend = ((ChildViewHolder) info.targetView.getTag()).friend;
		if (friend == null) {
			return;
		}
		DialogListAdapter options = new DialogListAdapter(this.context);
		// The codes 1000, 1001 and 1002 mark add, hide and block for FriendMenuListener.
		options.add(new OptionItem(getString(R.string.text_for_add_friend), 1000, friend));
		options.add(new OptionItem(getString(R.string.text_for_hide), 1001, friend));
		options.add(new OptionItem(getString(R.string.text_for_block), 1002, friend));
		new AlertDialog.Builder(this.context).setTitle(friend.getName())
				.setAdapter(options, new FriendMenuListener(this)).show();
	}

	final void onFriendSelected(Friend friend) {
		startActivity(IntentUtils.friendMiniProfileIntent(this.context, friend, "recommendation"));
	}

	final void hideFriend(Friend friend) {
		// Runs at once on this thread, unlike blocking, which asks first.
		new HideFriendRunnable(this, friend).run();
	}

	final void blockFriend(Friend friend) {
		// Blocking needs confirmation; cancelling does nothing, since no cancel action is given.
		this.dialogHelper.showConfirm(R.string.message_for_block_friend, new BlockRecommendedRunnable(friend), null);
	}

	/**
	 * Removes the shown friend again (edit variant's Remove button).
	 */
	final void removeFriend(Friend friend) {
		FriendManager.getInstance().removeFriend(new ServerErrorHandler(true), friend);
	}

	static final class BlockRecommendedRunnable implements Runnable {
		final Friend friend;

		BlockRecommendedRunnable(Friend friend) {
			this.friend = friend;
		}

		@Override
		public void run() {
			FriendManager.getInstance().blockFriend(new ServerErrorHandler(true), friend);
		}
	}
}
