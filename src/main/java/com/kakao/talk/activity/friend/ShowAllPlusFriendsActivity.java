package com.kakao.talk.activity.friend;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.activity.BaseListActivity;
import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.orange.chaosland.R;

import java.util.ArrayList;
import java.util.List;

/**
 * All plus friends, loaded page by page; the "see more" footer loads the next page.
 */
public class ShowAllPlusFriendsActivity extends BaseListActivity {
    /**
     * Replaced in full on each page, never appended to.
     */
    final List plusFriends = new ArrayList();
    /**
     * Offset of the next page request; 0 asks for the first page.
     */
    int loadedCount = 0;
    int totalCount = 0;
    int maxLoadedCount = 0;
    View moreButton;
    View seeMoreFooter;
    private PlusFriendListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plus_friends_list);
        new ShowAllFooterInitializer(this).onUpdate();
        // Runs after the footer set-up above; the footer view itself acts as the button, and
        // setHasMore below needs it.
        moreButton = seeMoreFooter;
        adapter = new PlusFriendListAdapter(this);
        setListAdapter(adapter);
        // The adapter also follows the list scroll.
        getListView().setOnScrollListener(adapter);
        // Hidden until a later setHasMore(true).
        setHasMore(false);
        // First page, with no follow-up handler.
        requestPlusFriends(0, null);
    }

    /**
     * Asks for the page starting at offset; the counts come back to PlusFriendCountHandler, then
     * to the given handler.
     */
    final void requestPlusFriends(int offset, Handler handler) {
        FriendManager.getInstance().loadPlusFriends(new PlusFriendCountHandler(this, handler, offset), offset);
    }

    /**
     * Footer click: shows the loading animation until the next page is in.
     */
    final void loadMorePlusFriends() {
        TextView text = (TextView) seeMoreFooter.findViewById(R.id.title);
        ImageView progress = (ImageView) seeMoreFooter.findViewById(R.id.loading);
        ImageView more = (ImageView) seeMoreFooter.findViewById(R.id.more);
        AnimationDrawable animation = (AnimationDrawable) progress.getDrawable();
        // Disabled so a second tap cannot ask for the same offset while a page is loading.
        moreButton.setEnabled(false);
        more.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        // Started from a posted runnable, after the visibility change has been applied.
        this.handler.post(new AnimationStarter(this, animation));
        requestPlusFriends(loadedCount, new ShowMoreDoneHandler(this, text, progress, animation, more));
    }

    final void onPageLoaded() {
        // Copies the manager's whole list each time, so this list matches whatever the manager
        // holds.
        plusFriends.clear();
        plusFriends.addAll(FriendManager.getInstance().getPlusFriends());
    }

    final void notifyListChanged() {
        adapter.notifyDataSetChanged();
    }

    final void setHasMore(boolean hasMore) {
        seeMoreFooter.setVisibility(hasMore ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getPageId() {
        return "R005";
    }
}
