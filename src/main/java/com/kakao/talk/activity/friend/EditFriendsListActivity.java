/*
 * Puts the friends list into edit mode with no options menu and an EditFriendsListAdapter. It
 * switches between the list and an empty view that has its own click listener. The blocked-friends
 * screen builds on this set-up.
 */
package com.kakao.talk.activity.friend;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.kakao.talk.widget.GroupedListAdapter;

public class EditFriendsListActivity extends
    FriendsListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edit mode is set only after super.onCreate, which has to create friendListView first.
        friendListView.setEditMode();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public void onListChanged() {

    }

    @Override
    protected GroupedListAdapter createAdapter() {
        return new EditFriendsListAdapter(this,
                                          this.getApplicationContext(), friendItems, groupItems,
                                          childItems);
    }

    @Override
    protected final void updateViewVisibility() {
        // Exactly one of the two views is visible: the list when there is at least one friend
        // item, the empty view when there are zero.
        if (friendItems.size() > 0) {
            friendListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            friendListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getPageId() {
        return "F008";
    }

    @Override
    protected final void setupAddButton() {
        super.setupAddButton();

        // The inherited add-button set-up runs first, and then taps on the empty view go to
        // EmptyClickListener.
        emptyView.setOnClickListener(new EmptyClickListener(this));
    }
}
