/*
 * Shows each blocked friend as a themed row whose button is labelled for unblocking and carries a
 * HideFriendClickListener bound to that row's friend. Sorting, sectioning and profile-image
 * loading come from FriendSectionAdapter, so this class only builds and fills child rows. Rows are
 * recycled through the holder kept in the view tag.
 */
package com.kakao.talk.activity.friend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.orange.chaosland.R;

import java.util.List;

final class BlockedFriendsAdapter extends FriendSectionAdapter {
    final BlockedFriendsListActivity activity;

    /**
     * The superclass constructor sorts and sections the lists before activity is assigned, so
     * nothing reached from that constructor may use activity.
     */
    public BlockedFriendsAdapter(final BlockedFriendsListActivity activity, final Context context, final List friends, final List sections, final List items) {
        super(context, friends, sections, items);
        this.activity = activity;
    }

    @Override
    public final View getChildView(final int groupPos, final int childPos, final boolean isLastChild, View view, final ViewGroup viewGroup) {
        // True for the first child of the first group or for a freshly inflated row;
        // updateProfileImage then gets false and shows the default image.
        boolean firstOrNewView = groupPos == 0 && childPos == 0;
        SectionHolder sectionHolder;
        if (view == null) {
            view = this.activity.getLayoutInflater().inflate(R.layout.edit_friend_list_item, null);
            view.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_BG));
            sectionHolder = new SectionHolder(this);
            sectionHolder.profileImage = (ImageView) view.findViewById(R.id.profile);
            sectionHolder.title = (TextView) view.findViewById(R.id.name);
            sectionHolder.title.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_TITLE_FONT_COLOR));
            sectionHolder.moreButton = (Button) view.findViewById(R.id.submit);
            view.setTag(sectionHolder);
            firstOrNewView = true;
        } else {
            sectionHolder = (SectionHolder) view.getTag();
        }
        // children holds one list per group, so groupPos picks the section and childPos the friend
        // within it.
        sectionHolder.item = (FriendItem) ((List) children.get(groupPos)).get(childPos);
        final Friend friend = sectionHolder.item.getFriend();
        this.updateProfileImage(sectionHolder, !firstOrNewView);
        sectionHolder.title.setText(friend.getDisplayName());
        sectionHolder.moreButton.setText(R.string.text_for_unblock);
        // The row view rides on the button's tag, so the click handler can reach the whole row.
        sectionHolder.moreButton.setTag(view);
        sectionHolder.moreButton.setOnClickListener(new HideFriendClickListener(this, friend));
        return view;
    }
}
