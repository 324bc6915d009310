/*
 * Shows the blocked friends in the inherited edit-mode friends list. On creation it asks the
 * friend manager to load blocked friends through a BlockedFriendsLoadListener. It builds a
 * BlockedFriendsAdapter over the inherited friend, group and child item lists and keeps the
 * options menu hidden.
 */
package com.kakao.talk.activity.friend;

import android.os.Bundle;
import android.view.Menu;

import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.widget.GroupedListAdapter;

import java.util.ArrayList;
import java.util.List;

public class BlockedFriendsListActivity extends
    EditFriendsListActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Runs after super.onCreate, which must already have set up friendListView for the next line;
    // the load result comes back through the listener.
    loadFriends();

    friendListView.setSearchHint(getString(R.string.text_for_country_search));
  }

  @Override
  protected final GroupedListAdapter createAdapter() {
    return new BlockedFriendsAdapter(this,
        this.getApplicationContext(), friendItems,
        groupItems, childItems);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // The superclass call still runs, but returning false keeps the options menu from being shown.
    super.onCreateOptionsMenu(menu);
    return false;
  }

  @Override
  public final String getPageTitle() {
    return FriendManager.PAGE_TITLE;
  }

  @Override
  public final void loadFriends() {
    FriendManager.getInstance().loadBlockedFriends(
        new BlockedFriendsLoadListener(this));
  }

  @Override
  public final List getFriends() {
    List list;
    // A failed lookup is logged and an empty list is returned, so callers get an empty list
    // instead of the exception.
    try {
      list = FriendManager.getInstance().getBlockedFriends();
    } catch (Exception e) {
      AppLogger.error(e);
      list = new ArrayList(0);
    }
    return list;
  }

  @Override
  protected final int getEmptyMessageResId() {
    return R.string.message_for_empty_blocked_friend;
  }

  @Override
  public final String getPageId() {
    return "F010";
  }

  @Override
  public final void onListChanged() {

  }
}
