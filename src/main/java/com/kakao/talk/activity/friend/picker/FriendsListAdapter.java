package com.kakao.talk.activity.friend.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.activity.chat.FriendChatTarget;
import com.kakao.talk.activity.friend.FriendItem;
import com.kakao.talk.activity.friend.FriendSectionAdapter;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.device.TextItem;
import com.kakao.talk.orange.chaosland.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a preselected group in front of the usual sections when the fragment has preselected
 * friends.
 */
public final class FriendsListAdapter extends FriendSectionAdapter {
    final FriendsListFragment fragment;

    public FriendsListAdapter(FriendsListFragment fragment, Context context, ArrayList users, List checked, List disabled, boolean includeMe) {
        super(context, users, checked, disabled, includeMe);
        this.fragment = fragment;
    }

    @Override
    public final void buildSections() {
        // The first build runs in the superclass constructor, before the fragment is set.
        if (fragment != null && fragment.preselected != null && fragment.preselected.size() > 0) {
            // The group header is added and the children are inserted at 0 before
            // super.buildSections runs, so the preselected group comes first.
            groups.add(new TextItem(fragment.keyword));
            children.add(0, (ArrayList) fragment.preselected);
        }
        super.buildSections();
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean ignored, View convertView, ViewGroup parent) {
        View ret = convertView;
        boolean updateImage = true;
        SelectableFriendViewHolder holder = null;

        // Skips the image refresh for the very first row.
        if (groupPosition == 0 && childPosition == 0) {
            updateImage = false;
        }
        if (convertView == null) {
            ret = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.chat_add_friends_selectable_item, null);
            ret.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_BG));
            holder = new SelectableFriendViewHolder(this);
            holder.profileImage = (ImageView) ret.findViewById(R.id.profile);
            holder.checkBox = (CheckBox) ret.findViewById(R.id.check);
            holder.nameView = (TextView) ret.findViewById(R.id.name);
            holder.nameView.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_TITLE_FONT_COLOR));
            holder.dividerView = ret.findViewById(R.id.is_friend);
            ret.setTag(holder);
            // New rows skip the refresh call's image update.
            updateImage = false;
        } else {
            holder = (SelectableFriendViewHolder) ret.getTag();
        }

        // Reset on every bind because views are recycled; only preselected non-friends show this
        // view.
        holder.dividerView.setVisibility(View.INVISIBLE);
        FriendItem item = (FriendItem) ((List) children.get(groupPosition)).get(childPosition);
        if (item instanceof FriendChatTarget) {
            holder.item = (FriendChatTarget) item;
        } else {
            // Plain FriendItem rows get a wrapper, so their checkbox state is not kept between
            // binds.
            holder.item = new FriendChatTarget(item.getFriend());
        }
        // Preselected rows hide the checkbox, since they cannot be toggled.
        if (fragment.preselected != null && fragment.preselected.contains(holder.item)) {
            holder.checkBox.setVisibility(View.INVISIBLE);

            if (holder.item.isVisibleFriend()) {
                holder.dividerView.setVisibility(View.INVISIBLE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
        }
        holder.checkBox.setChecked(((FriendChatTarget) holder.item).getSelected());
        holder.nameView.setText(holder.item.getTitle());

        updateProfileImage(holder, updateImage);

        return ret;
    }
}
