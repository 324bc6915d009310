/*
 * Builds the rows of the friend list from the per-group child lists held by FriendSectionAdapter.
 * Each row is a friends_list_item whose views are cached in a FriendViewHolder2. Section label
 * items reuse the same layout with the picture and status hidden. Friend items show the name, a
 * status bubble, the plus-friend icon and a background that marks brand-new friends. Profile
 * pictures go through updateProfileImage, which picks a story frame or a plain frame before the
 * base class loads the image.
 */
package com.kakao.talk.activity.friend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.StringUtils;

import java.util.List;

public final class FriendListAdapter extends FriendSectionAdapter {

	public FriendListAdapter(final Context context, final List groups, final List children, final List flatList) {
		super(context, groups, children, flatList, true);
	}

	@Override
	public final View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View view, final ViewGroup parent) {
		// The first child of the first group loads its picture fully, and every other recycled row
		// asks for a cache-only load. For example, a reused view at group 1, child 4 gives isFirst
		// false, so cacheOnly is true.
		boolean isFirst = groupPosition == 0 && childPosition == 0;
		final FriendViewHolder2 holder;

		if (view == null) {
			view = inflater.inflate(R.layout.friends_list_item, null);

			holder = new FriendViewHolder2();
			holder.profileImage = (ImageView)view.findViewById(R.id.profile);
			holder.nameView = (TextView)view.findViewById(R.id.name);
			holder.nameView.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_TITLE_FONT_COLOR));
			holder.messageView = (TextView)view.findViewById(R.id.message);
			holder.messageView.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.FRIENDLIST_FRIEND_STATUS_BUBBLE_BG));
			holder.messageView.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.FRIENDLIST_ITEM_MESSAGE_FONT_COLOR));
			view.setTag(holder);
			// a freshly inflated row loads its profile image right away
			isFirst = true;
		} else {
			holder = (FriendViewHolder2)view.getTag();
		}

		// children holds one list per group, so the item is looked up by group first and then by
		// child index.
		final FriendItem item = (FriendItem)((List)children.get(groupPosition)).get(childPosition);
		holder.item = item;

		if (item instanceof SectionLabelItem) {
			final SectionLabelItem sectionLabelItem = (SectionLabelItem)item;
			holder.profileImage.setVisibility(View.GONE);
			holder.nameView.setText(sectionLabelItem.getLabel());
			holder.messageView.setVisibility(View.GONE);

			// Label rows do not react to taps or long presses.
			view.setClickable(false);
			view.setLongClickable(false);

		} else {
			final Friend friend = item.getFriend();

			holder.profileImage.setVisibility(View.VISIBLE);
			updateProfileImage(holder, !isFirst);

			final CharSequence label = StringUtils.toDisplayText((CharSequence)friend.getDisplayName());
			final String status = friend.getStatusMessage();

			// The status line shows only when it is non-blank and the friend is not deactivated.
			// INVISIBLE, rather than GONE, keeps the status line's space in the layout either way.
			if (!StringUtils.isBlank(status) && !friend.isDeactivated()) {
				holder.messageView.setVisibility(View.VISIBLE);
				holder.messageView.setText(status);
			} else {
				holder.messageView.setVisibility(View.INVISIBLE);
			}

			// Brand-new friends get a fixed drawable. Every other row must reset to the theme
			// background, because a recycled view may still carry the highlight.
			if (friend.isBrandNewFriend()) {
				view.setBackgroundResource(R.drawable.friends_list_background_brand_new);
			} else {
				view.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_BG));
			}

			holder.nameView.setText(label);

			// The plus icon is looked up on every bind because the holder does not cache it.
			if (friend.isPlusFriendType()) {
				view.findViewById(R.id.plus_icon).setVisibility(View.VISIBLE);
			} else {
				view.findViewById(R.id.plus_icon).setVisibility(View.GONE);
			}
		}

		return view;
	}

	@Override
	protected final void updateProfileImage(FriendViewHolder holder, boolean cacheOnly) {
		// Items that carry no friend leave the image untouched.
		Friend f = holder.item.getFriend();
		if (f != null) {
			// Story availability only chooses the frame drawn behind the picture; the base class
			// still loads the image itself with the same cacheOnly flag.
			if (f.isStoryAvailable()) {
				((FriendViewHolder2)holder).profileImage.setBackgroundResource(R.drawable.bg_profile_story_user);
			} else {
				((FriendViewHolder2)holder).profileImage.setBackgroundResource(R.drawable.bg_profile);
			}
			super.updateProfileImage(holder, cacheOnly);
		}
	}
}
