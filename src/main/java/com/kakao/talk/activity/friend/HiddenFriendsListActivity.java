package com.kakao.talk.activity.friend;

import android.os.Bundle;
import android.view.Menu;

import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.widget.GroupedListAdapter;

import java.util.List;

/**
 * Hidden friends in the edit-mode list; each row offers return to the list, block or cancel.
 */
public class HiddenFriendsListActivity extends EditFriendsListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listens for FRIEND_UPDATED so that changes to friends made elsewhere can reach this
        // list.
        registerHandler(FriendManager.FRIEND_UPDATED, new HiddenFriendsHandler(this));
    }

    @Override
    protected final GroupedListAdapter createAdapter() {
        return new HiddenFriendsAdapter(this, this.getApplicationContext(), friendItems, groupItems, childItems);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means this screen shows no options menu.
        return false;
    }

    @Override
    public final List getFriends() {
        // Rows come only from the hidden friends, not from the full friend list.
        return FriendManager.getInstance().getHiddenFriends();
    }

    @Override
    protected final int getEmptyMessageResId() {
        // The same string serves as both the empty-list message and the page title.
        return R.string.text_for_edit_hidden_friends;
    }

    @Override
    public final String getPageTitle() {
        return getString(R.string.text_for_edit_hidden_friends);
    }

    @Override
    public final String getPageId() {
        return "F009";
    }

    /**
     * Rebuilds the rows after a friend was returned to the list or blocked.
     */
    final void refreshList() {
        reloadFriendItems();
    }
}
