/*
 * Binds a two-level list of section headers and friend rows, caching each row's views in a holder
 * kept as the view's tag. It also listens to the list's scrolling. onScroll records the visible
 * window and onScrollStateChanged sets or clears the scrolling flag. That flag, with a row's
 * position and whether it was just inflated, picks which ProfileImageUtils loader fills the
 * profile image.
 */
package com.kakao.talk.activity.friend;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ProfileImageUtils;
import com.kakao.talk.widget.GroupedListAdapter;

import java.util.List;

public final class RecommendationFriendsAdapter extends GroupedListAdapter implements AbsListView.OnScrollListener {
    private int scrollFirstVisible;
    /**
     * Visible item count from the latest onScroll call; updateVisibleItems walks this many list
     * children.
     */
    private int scrollVisibleCount;
    /**
     * Set by scroll states 1 and 2 and cleared by state 0; read by updateItemState.
     */
    private boolean scrolling;

    public RecommendationFriendsAdapter(Context context, List list, List list2) {
        super(context, list, list2);
    }

    @Override
    public final View getGroupView(int i, boolean z, View view, ViewGroup viewGroup) {
        ExpandableSection expandableSection = (ExpandableSection) getGroup(i);
        GroupViewHolder groupViewHolder;
        // A null view means nothing is being recycled, so a header is inflated, themed and given a
        // holder. Otherwise the holder is read back from the tag.
        if (view == null) {
            groupViewHolder = new GroupViewHolder(this);
            view = this.inflater.inflate(R.layout.recommended_friends_list_section_header, null);
            groupViewHolder.title = (TextView) view.findViewById(R.id.title);
            groupViewHolder.title.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.GENERAL_DEFAULT_LIST_SECTION_HEADER_FONT_COLOR));
            groupViewHolder.moreIcon = (ImageView) view.findViewById(R.id.more);
            view.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.GENERAL_DEFAULT_LIST_SECTION_HEADER_BG));
            view.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) view.getTag();
        }
        // Expandable sections call setVisibility(0) on the more icon and get a
        // SectionMoreClickListener. Others call setVisibility(8) and get no new listener.
        if (expandableSection.isExpandable()) {
            groupViewHolder.moreIcon.setVisibility(0);
            view.setOnClickListener(new SectionMoreClickListener(this));
        } else {
            groupViewHolder.moreIcon.setVisibility(8);
        }
        groupViewHolder.title.setText(expandableSection.getTitle());
        return view;
    }

    // While the list is being scrolled, the profile image is only deferred
    private void updateItemState(ChildViewHolder childViewHolder, boolean needUpdate) {
        // loadFriendFrofile runs only when the caller passes true and scrolling is set; any false
        // argument, as from updateVisibleItems, gives loadFriendImage.
        if (!needUpdate || !this.scrolling) {
            ProfileImageUtils.loadFriendImage(childViewHolder.profile, childViewHolder.friend);
        } else {
            ProfileImageUtils.loadFriendFrofile(childViewHolder.profile, childViewHolder.friend);
        }
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLast, View view, ViewGroup parent) {
        ChildViewHolder viewHolder;
        // Ends true for the first child of the first group or a freshly inflated row, and false
        // for any other recycled row.
        boolean needUpdate = true;
        if (groupPosition != 0 || childPosition != 0) {
            needUpdate = false;
        }
        if (view == null) {
            view = ((Activity) this.context).getLayoutInflater().inflate(R.layout.add_friend_list_item, null);
            view.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_BG));
            viewHolder = new ChildViewHolder(this);
            viewHolder.profile = (ImageView) view.findViewById(R.id.profile);
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            viewHolder.name.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_TITLE_FONT_COLOR));
            viewHolder.submit = (Button) view.findViewById(R.id.submit);
            view.setTag(viewHolder);
            needUpdate = true;
        } else {
            viewHolder = (ChildViewHolder) view.getTag();
        }
        Friend friend = ((FriendItem) getChild(groupPosition, childPosition)).getFriend();
        viewHolder.friend = friend;
        viewHolder.name.setText(friend.getName());
        // The flag is passed inverted, so only recycled rows outside group 0, child 0 can take the
        // scrolling path. For example, a reused row at group 1, child 3 gets loadFriendFrofile
        // while scrolling and loadFriendImage at rest.
        updateItemState(viewHolder, !needUpdate);
        // A new listener on each bind ties the button to the friend now in this row, not the one
        // it showed before recycling.
        viewHolder.submit.setOnClickListener(new FriendActionClickListener(this, friend));
        return view;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 0 clears the flag, first reloading visible rows if it was set. State 1 sets it and
        // reloads visible rows at once, and state 2 only sets it.
        switch (scrollState) {
            case 0:
                if (this.scrolling) {
                    int firstVisible = this.scrollFirstVisible;
                    updateVisibleItems(view, this.scrollVisibleCount);
                }
                this.scrolling = false;
                return;
            case 1:
                this.scrolling = true;
                int firstVisible = this.scrollFirstVisible;
                updateVisibleItems(view, this.scrollVisibleCount);
                return;
            case 2:
                this.scrolling = true;
                return;
            default:
                return;
        }
    }

    /**
     * Walks the first lastVisible child views, which can include group headers, and reloads images
     * for those tagged with a ChildViewHolder.
     */
    private void updateVisibleItems(AbsListView absListView, int lastVisible) {
        if (absListView != null) {
            for (int i = 0; i < lastVisible; i++) {
                View childAt = absListView.getChildAt(i);
                // getChildAt gives null past the real child count, and header rows carry a
                // GroupViewHolder tag, so both are skipped.
                if (childAt != null) {
                    Object tag = childAt.getTag();
                    if (tag != null && (tag instanceof ChildViewHolder)) {
                        updateItemState((ChildViewHolder) tag, false);
                    }
                }
            }
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only records the window; no row is touched until the scroll state changes.
        this.scrollFirstVisible = firstVisibleItem;
        this.scrollVisibleCount = visibleItemCount;
    }
}
