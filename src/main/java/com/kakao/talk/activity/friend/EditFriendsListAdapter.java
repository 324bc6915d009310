/*
 * Builds the child rows of the edit-friends list, each showing a friend's profile image, name and
 * a hide button, styled from the current theme. Rows are recycled through an EditFriendViewHolder
 * kept in the view tag. Each bind stores the row's FriendItem on the holder and installs a fresh
 * HideFriendClickListener2 for that friend.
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

final class EditFriendsListAdapter extends FriendSectionAdapter {
    final EditFriendsListActivity activity;

    public EditFriendsListAdapter(EditFriendsListActivity editFriendsListActivity, Context context, List list, List list2, List list3) {
        super(context, list, list2, list3);
        this.activity = editFriendsListActivity;
    }

    @Override
    public final View getChildView(int i, int i2, boolean z, View view, ViewGroup viewGroup) {
        EditFriendViewHolder editFriendViewHolder;
        // z2 is true for the first child of the first group and for every newly inflated row, and
        // updateProfileImage receives its negation.
        boolean z2 = false;
        if (i == 0 && i2 == 0) {
            z2 = true;
        }
        if (view == null) {
            view = inflater.inflate(R.layout.edit_friend_list_item, null);
            editFriendViewHolder = new EditFriendViewHolder(this);
            editFriendViewHolder.profileImage = (ImageView) view.findViewById(R.id.profile);
            editFriendViewHolder.name = (TextView) view.findViewById(R.id.name);
            editFriendViewHolder.name.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_TITLE_FONT_COLOR));
            editFriendViewHolder.submit = (Button) view.findViewById(R.id.submit);
            view.setTag(editFriendViewHolder);
            z2 = true;
        } else {
            editFriendViewHolder = (EditFriendViewHolder) view.getTag();
        }
        // children is indexed first by group and then by child position. The item goes on the
        // holder so a recycled view carries its current friend.
        editFriendViewHolder.item = (FriendItem) ((List) children.get(i)).get(i2);
        Friend friend = editFriendViewHolder.item.getFriend();
        updateProfileImage(editFriendViewHolder, !z2);
        editFriendViewHolder.name.setText(friend.getDisplayName());
        // The background is set on every bind in both branches, because a recycled row may come
        // from a deactivated or an active friend.
        if (friend.isDeactivated()) {
            view.setBackgroundResource(R.drawable.friends_list_background_deactivated);
        } else {
            view.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_BG));
        }
        editFriendViewHolder.submit.setText(R.string.text_for_hide);
        // The button's tag is the row view, which the hide listeners read back to slide the whole
        // row out.
        editFriendViewHolder.submit.setTag(view);
        editFriendViewHolder.submit.setOnClickListener(new HideFriendClickListener2(this, friend));
        return view;
    }
}
