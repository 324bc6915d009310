/*
 * Fragment that shows a searchable, expandable list of friends to pick from, built from a
 * caller-supplied list or from all friends in FriendManager. setPreselected, setFriends and
 * setIncludeMe must be called before the view is created, because onCreateView reads them once.
 * Preselected friends are removed from the main list, and the adapter shows them in their own
 * section. Clicking a regular friend toggles its selection unless the deselect listener consumes
 * the click, while clicking a preselected friend goes to the select listener. getSelectedFriends
 * then collects the checked entries from the same list.
 */
package com.kakao.talk.activity.friend.picker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.kakao.talk.activity.BaseFragmentActivity;
import com.kakao.talk.activity.chat.FriendChatTarget;
import com.kakao.talk.activity.friend.FriendItem;
import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.widget.CancellableRunnable;
import com.kakao.talk.widget.ExpandableListWidget;
import com.kakao.talk.widget.GroupedListAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FriendsListFragment extends Fragment implements ExpandableListView.OnChildClickListener {
    /**
     * Friends the caller already chose; they appear in their own section and are never toggled
     * here. Entries are cast to FriendChatTarget.
     */
    List preselected;
    /**
     * Selectable friends as FriendChatTarget entries; null until onCreateView runs, unless
     * setFriends supplied a list.
     */
    private List friends;
    private ExpandableListWidget listWidget;
    private FriendsListAdapter adapter;
    /**
     * Optional refresh task that ListRefreshRunnable runs after each search, copying its cancel
     * flag onto it first.
     */
    CancellableRunnable refresher;
    /**
     * Header text for the preselected section.
     */
    String keyword;
    private FriendSelectListener selectListener;
    private FriendSelectListener deselectListener;
    private boolean includeMe = false;
    /**
     * Passed to the adapter as its checked and disabled lists; this class itself adds nothing to
     * them.
     */
    protected ArrayList checkedFriends = new ArrayList();
    protected ArrayList disabledFriends = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public final void refreshList() {
        // Redraws the visible rows only; the adapter's sections are not rebuilt.
        listWidget.getListView().invalidateViews();
    }

    public final void setPreselected(List preselected, String keyword) {
        this.preselected = preselected;
        this.keyword = keyword;
    }

    public final void setFriends(List friends) {
        this.friends = friends;
    }

    public final void setIncludeMe(boolean include) {
        this.includeMe = include;
    }

    public final void clearSelection() {
        // Requires friends to be set by onCreateView or setFriends; otherwise the loop throws
        // NullPointerException.
        for (Object item : friends) {
            if (((FriendChatTarget) item).getSelected()) {
                ((FriendChatTarget) item).setSelected(false);
            }
        }
        refreshList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_add_friends_fragment, null, false);

        List<Friend> users = FriendManager.getInstance().getFriends();
        Set preselectedIds = new HashSet();
        if (preselected != null) {
            for (Object pre : preselected) {
                preselectedIds.add(((FriendChatTarget) pre).getId());
            }
        }
        // With no preselection, nothing is filtered out of either list.
        boolean hasSelections = !preselectedIds.isEmpty();
        if (friends != null) {
            // Iterates a copy, so preselected entries can be removed from the list itself.
            for (Object friend : new ArrayList(friends)) {
                // Example: preselected ids {5} and friends with ids 3, 5 and 7 leave 3 and 7.
                if (!hasSelections || !preselectedIds.contains(((FriendChatTarget) friend).getId())) {
                    continue;
                }
                // This removes from the very list object passed to setFriends.
                friends.remove(friend);
            }
        } else {
            friends = new ArrayList();
            for (Friend user : users) {
                FriendChatTarget item = new FriendChatTarget(user);
                // preselected friends are listed in their own section
                if (hasSelections && preselectedIds.contains(item.getId())) {
                    continue;
                }
                // New entries start unselected.
                item.setSelected(false);
                friends.add(item);
            }
        }
        if (includeMe) {
            // Added after filtering, so the own-profile entry is never removed as preselected.
            friends.add(new FriendChatTarget(Friend.createMe()));
        }

        listWidget = (ExpandableListWidget) view.findViewById(R.id.add_friends_list);
        listWidget.enableSearch();
        // Casts the host to BaseFragmentActivity; any other host activity throws
        // ClassCastException here.
        listWidget.initialize(getActivity(), ((BaseFragmentActivity) getActivity()).getViewState(), true);
        // The search filters the same list object that the adapter displays.
        listWidget.setFilterItems(friends);
        adapter = new FriendsListAdapter(this, getActivity(), (ArrayList) friends, checkedFriends, disabledFriends, includeMe);
        listWidget.setAdapter((GroupedListAdapter) adapter);
        listWidget.setScrollListener((AbsListView.OnScrollListener) adapter);
        listWidget.setOnChildClickListener((ExpandableListView.OnChildClickListener) this);

        listWidget.setSearchCallback(new ListRefreshRunnable(this));

        if (ThemeManager.getInstance().hasResource(ThemeResource.FRIENDLIST_BG, "drawable")) {
            view.findViewById(R.id.root).setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.FRIENDLIST_BG));
            listWidget.getListView().setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.FRIENDLIST_BG));
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ExpandableListWidget.reset();
    }

    @Override
    public void onPause() {
        super.onPause();
        listWidget.hideKeyboard();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Needs onCreateView to have run, since listWidget is assigned there.
        listWidget.release();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        // Plain friend items are wrapped so that listeners always receive a FriendChatTarget.
        FriendItem item = (FriendItem) adapter.getChild(groupPosition, childPosition);
        FriendChatTarget target;
        if (item instanceof FriendChatTarget) {
            target = (FriendChatTarget) item;
        } else {
            target = new FriendChatTarget(item.getFriend());
        }
        // Membership uses FriendChatTarget equality; preselected friends are never toggled here,
        // only reported to selectListener.
        if (!(preselected != null && preselected.contains(target))) {
            boolean sendSelect = true;
            // the listener takes over the toggle when it returns true
            if (deselectListener != null &&
                    deselectListener.onFriendSelected(target)) {
                sendSelect = false;
            }
            if (sendSelect) {
                boolean newState = !target.getSelected();
                target.setSelected(newState);
            }

            // Redraws the rows so the checkbox shows the new state, whether the fragment or the
            // listener changed it.
            parent.invalidateViews();
        } else {
            if (selectListener != null) {
                selectListener.onFriendSelected(target);
            }
        }
        // The click is always consumed.
        return true;
    }

    public final List getSelectedFriends() {
        // Returns a new list of the selected entries in list order; it is empty when nothing is
        // selected.
        List rc = new ArrayList();
        for (Object item : friends) {
            if (((FriendChatTarget) item).getSelected()) {
                rc.add(item);
            }
        }
        return rc;
    }

    public final List getPreselected() {
        // Returns the stored list itself, not a copy.
        return preselected;
    }

    public final void setSelectListener(FriendSelectListener listener) {
        this.selectListener = listener;
    }

    public final void setDeselectListener(FriendSelectListener listener) {
        this.deselectListener = listener;
    }
}
