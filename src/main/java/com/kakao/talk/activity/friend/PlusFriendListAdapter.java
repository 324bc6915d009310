/*
 * Adapts the activity's plusFriends list to list rows and listens to scrolling to choose how
 * profile images load. Rows are recycled through a PlusFriendViewHolder kept in the view tag.
 * While scrolling, recycled rows load through loadFriendFrofile. When a touch scroll starts or a
 * scroll ends, the visible rows are reloaded through loadFriendImage.
 */
package com.kakao.talk.activity.friend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ProfileImageUtils;
import com.kakao.talk.util.StringUtils;

final class PlusFriendListAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
    final ShowAllPlusFriendsActivity activity;
    /**
     * Set by the touch and fling states and cleared on idle, and read by a(PlusFriendViewHolder,
     * boolean) to pick the loader.
     */
    private boolean scrolling;
    private int firstVisibleItem;
    /**
     * The visible count from the last onScroll is how many children a(AbsListView, int) walks.
     */
    private int visibleItemCount;

    PlusFriendListAdapter(ShowAllPlusFriendsActivity showAllPlusFriendsActivity) {
        this.activity = showAllPlusFriendsActivity;
    }

    @Override
    public final int getCount() {
        return this.activity.plusFriends.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.activity.plusFriends.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        PlusFriendViewHolder plusFriendViewHolder;
        // z marks rows that always use loadFriendImage: position 0 and freshly inflated rows.
        boolean z = false;
        if (i == 0) {
            z = true;
        }
        if (view == null) {
            view = this.activity.getLayoutInflater().inflate(R.layout.friends_list_item, null);
            view.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_BG));
            plusFriendViewHolder = new PlusFriendViewHolder(this);
            plusFriendViewHolder.profile = (ImageView) view.findViewById(R.id.profile);
            plusFriendViewHolder.plusIcon = (ImageView) view.findViewById(R.id.plus_icon);
            plusFriendViewHolder.name = (TextView) view.findViewById(R.id.name);
            plusFriendViewHolder.name.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_TITLE_FONT_COLOR));
            plusFriendViewHolder.message = (TextView) view.findViewById(R.id.message);
            plusFriendViewHolder.message.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.FRIENDLIST_FRIEND_STATUS_BUBBLE_BG));
            view.setTag(plusFriendViewHolder);
            z = true;
        } else {
            plusFriendViewHolder = (PlusFriendViewHolder) view.getTag();
        }
        Friend friend = (Friend) getItem(i);
        plusFriendViewHolder.friend = friend;
        plusFriendViewHolder.plusIcon.setVisibility(8);
        plusFriendViewHolder.name.setText(StringUtils.toDisplayText((CharSequence) friend.getDisplayName()));
        a(plusFriendViewHolder, !z);
        view.setOnClickListener(new FriendClickListener(this, friend));
        String statusMessage = friend.getStatusMessage();
        // A null or empty status makes the bubble INVISIBLE rather than GONE, so it still takes
        // its space in the row.
        if (statusMessage == null || statusMessage.length() <= 0) {
            plusFriendViewHolder.message.setVisibility(4);
        } else {
            plusFriendViewHolder.message.setVisibility(0);
            plusFriendViewHolder.message.setText(statusMessage);
        }
        return view;
    }

    @Override
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
        this.firstVisibleItem = i;
        this.visibleItemCount = i2;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
        switch (i) {
            // The cases are the AbsListView states: 0 is idle, 1 is touch scroll and 2 is fling.
            case 0:
                // Visible rows are reloaded only when leaving a scroll, so repeated idle callbacks
                // do no extra work.
                if (this.scrolling) {
                    a(absListView, this.visibleItemCount);
                }
                this.scrolling = false;
                break;
            case 1:
                this.scrolling = true;
                // When a touch scroll starts, the visible rows are reloaded at once, and the
                // helper passes false, so they use loadFriendImage.
                a(absListView, this.visibleItemCount);
                break;
            case 2:
                this.scrolling = true;
                break;
            default:
                break;
        }
    }

    /**
     * Walks the first i children of the list view and reloads each one tagged with a
     * PlusFriendViewHolder. Null children and other tags are skipped.
     */
    private void a(AbsListView absListView, int i) {
        if (absListView != null) {
            for (int i2 = 0; i2 < i; i2++) {
                View childAt = absListView.getChildAt(i2);
                if (childAt != null) {
                    Object tag = childAt.getTag();
                    if (tag != null && (tag instanceof PlusFriendViewHolder)) {
                        a((PlusFriendViewHolder) tag, false);
                    }
                }
            }
        }
    }

    /**
     * Chooses the loader. For example, a recycled row at position 5 uses loadFriendFrofile during
     * a fling and loadFriendImage while idle.
     */
    private void a(PlusFriendViewHolder plusFriendViewHolder, boolean z) {
        if (z && this.scrolling) {
            ProfileImageUtils.loadFriendFrofile(plusFriendViewHolder.profile, plusFriendViewHolder.friend);
        } else {
            ProfileImageUtils.loadFriendImage(plusFriendViewHolder.profile, plusFriendViewHolder.friend);
        }
    }
}
