/*
 * Builds the rows of the hidden-friends list. Each row shows a profile picture, the friend's name
 * and a manage button. The button's tag holds the row view and its click listener holds the
 * friend, so the dialog opened by HiddenFriendClickListener can animate that row away and the
 * result handlers can restore it on failure.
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

final class HiddenFriendsAdapter extends FriendSectionAdapter {
    final HiddenFriendsListActivity activity;

    public HiddenFriendsAdapter(HiddenFriendsListActivity hiddenFriendsListActivity, Context context, List groups, List children, List items) {
        super(context, groups, children, items);
        this.activity = hiddenFriendsListActivity;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // isFirst is true only for the first child of the first group or for a freshly inflated
        // row; every other row loads its picture in cache-only mode.
        boolean isFirst = groupPosition == 0 && childPosition == 0;
        if (convertView == null) {
            convertView = this.activity.getLayoutInflater().inflate(R.layout.edit_friend_list_item, null);
            // The theme background is set once, at inflation, because every row in this list uses
            // the same background.
            convertView.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_BG));
            HiddenFriendViewHolder holder = new HiddenFriendViewHolder(this);
            holder.profileImage = (ImageView) convertView.findViewById(R.id.profile);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.nameView.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_TITLE_FONT_COLOR));
            holder.submitButton = (Button) convertView.findViewById(R.id.submit);
            convertView.setTag(holder);
            // a freshly inflated row loads its profile image right away
            isFirst = true;
        }
        // On both paths, new or recycled, the holder is read back from the view's tag.
        HiddenFriendViewHolder holder = (HiddenFriendViewHolder) convertView.getTag();
        holder.item = (FriendItem) ((List) children.get(groupPosition)).get(childPosition);
        Friend friend = holder.item.getFriend();
        updateProfileImage(holder, !isFirst);
        holder.nameView.setText(friend.getDisplayName());
        holder.submitButton.setText(R.string.text_for_manage_hidden_friend);
        // The row is stored on the button because the click callback receives only the button.
        holder.submitButton.setTag(convertView);
        // A new listener on each bind keeps the friend matched to the row when a view is recycled
        // for another item.
        holder.submitButton.setOnClickListener(new HiddenFriendClickListener(this, friend));
        return convertView;
    }
}
