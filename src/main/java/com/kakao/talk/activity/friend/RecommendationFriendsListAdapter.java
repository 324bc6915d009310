/*
 * Grouped list adapter for editing recommended friends. Each group is an ExpandableSection shown
 * as a themed header with its title. Each child is a FriendItem shown with a profile image, name
 * and remove button. Both view kinds recycle through holders stored in the view tag, and every
 * child bind attaches a fresh RemoveFriendClickListener for that row's friend.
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
import com.kakao.talk.util.ProfileImageUtils;
import com.kakao.talk.widget.GroupedListAdapter;

import java.util.List;

public final class RecommendationFriendsListAdapter extends GroupedListAdapter {
    final EditRecommendationFriendsListActivity activity;

    public RecommendationFriendsListAdapter(EditRecommendationFriendsListActivity editRecommendationFriendsListActivity, Context context, List list, List list2) {
        super(context, list, list2);
        this.activity = editRecommendationFriendsListActivity;
    }

    @Override
    public final View getGroupView(int i, boolean z, View view, ViewGroup viewGroup) {
        // Groups must be ExpandableSection instances, since the cast fails otherwise.
        ExpandableSection expandableSection = (ExpandableSection) getGroup(i);
        SectionHeaderHolder sectionHeaderHolder;
        if (view == null) {
            sectionHeaderHolder = new SectionHeaderHolder(this);
            view = this.inflater.inflate(R.layout.recommended_friends_list_section_header, null);
            sectionHeaderHolder.title = (TextView) view.findViewById(R.id.title);
            sectionHeaderHolder.title.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.GENERAL_DEFAULT_LIST_SECTION_HEADER_FONT_COLOR));
            // Text colour and background are applied only at inflation, so recycled headers keep
            // them and only the title changes per bind.
            view.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.GENERAL_DEFAULT_LIST_SECTION_HEADER_BG));
            view.setTag(sectionHeaderHolder);
        } else {
            sectionHeaderHolder = (SectionHeaderHolder) view.getTag();
        }
        sectionHeaderHolder.title.setText(expandableSection.getTitle());
        return view;
    }

    @Override
    public final View getChildView(int i, int i2, boolean z, View view, ViewGroup viewGroup) {
        RecommendationFriendViewHolder recommendationFriendViewHolder;
        if (view == null) {
            // Child rows reuse the edit-friend row layout, inflated with the activity's inflater.
            view = this.activity.getLayoutInflater().inflate(R.layout.edit_friend_list_item, null);
            recommendationFriendViewHolder = new RecommendationFriendViewHolder(this);
            recommendationFriendViewHolder.profile = (ImageView) view.findViewById(R.id.profile);
            recommendationFriendViewHolder.name = (TextView) view.findViewById(R.id.name);
            recommendationFriendViewHolder.name.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_TITLE_FONT_COLOR));
            recommendationFriendViewHolder.submit = (Button) view.findViewById(R.id.submit);
            // The background is set only at inflation, and this adapter never changes it per
            // friend.
            view.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_BG));
            view.setTag(recommendationFriendViewHolder);
        } else {
            recommendationFriendViewHolder = (RecommendationFriendViewHolder) view.getTag();
        }
        // Children must be FriendItem instances for this cast to succeed.
        Friend friend = ((FriendItem) getChild(i, i2)).getFriend();
        // The image loads directly on every bind, with no scroll-based choice of loader.
        ProfileImageUtils.loadFriendImage(recommendationFriendViewHolder.profile, friend);
        // This shows getName, while the other friend lists here show getDisplayName.
        recommendationFriendViewHolder.name.setText(friend.getName());
        recommendationFriendViewHolder.submit.setText(R.string.text_for_remove);
        recommendationFriendViewHolder.submit.setOnClickListener(new RemoveFriendClickListener(this, friend));
        return view;
    }
}
