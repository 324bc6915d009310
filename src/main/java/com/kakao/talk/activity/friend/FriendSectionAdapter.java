/*
 * Groups friend items into expandable sections: an optional my-profile section, brand-new and
 * favorite sections, one section per first-letter key, and a catch-all section. The constructor
 * sorts the friend list in place with FriendSectionComparator, empties the passed section and
 * child lists, and calls buildSections. That method appends each non-empty section's title to
 * groups and its items to children at the same index. Scroll callbacks track whether the list is
 * moving, and updateProfileImage reads that flag to choose between the real and the default
 * profile image.
 */
package com.kakao.talk.activity.friend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.device.TextItem;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.HangulUtils;
import com.kakao.talk.util.LocaleUtils;
import com.kakao.talk.util.ProfileImageUtils;
import com.kakao.talk.widget.GroupedListAdapter;
import com.kakao.talk.widget.LabeledItem;
import com.kakao.talk.widget.TitleViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * 친구 목록을 "내 프로필", "새로 추가된 친구", "즐겨찾기" 및 첫 글자별 섹션으로 나누어 보여주는 어댑터.
 */
public abstract class FriendSectionAdapter extends GroupedListAdapter implements AbsListView.OnScrollListener {
	/**
	 * Titles are reloaded from resources on every buildSections call; etcSectionTitle depends on
	 * LocaleUtils.isNonCjkLanguage().
	 */
	private String favoriteSectionTitle;
	private String brandNewSectionTitle;
	private String myProfileSectionTitle;
	private String etcSectionTitle;
	/**
	 * Holds FriendItem elements; it is the caller's own list, reordered in place by the
	 * constructor.
	 */
	private List friends;
	/**
	 * When true, buildSections always yields a my-profile section, built from Friend.createMe() if
	 * no listed friend matches.
	 */
	private boolean showMyProfile;

	/**
	 * Same as the full constructor with the my-profile section turned off.
	 */
	public FriendSectionAdapter(Context context, List friends, List sections, List children) {
		this(context, friends, sections, children, false);
	}

	public FriendSectionAdapter(Context context, List friends, List sections, List children, boolean showMyProfile) {
		super(context, sections, children);
		this.friends = friends;
		this.showMyProfile = showMyProfile;
		// Sorting must come before buildSections, because items are appended in list order; this
		// order is therefore the order within each section.
		Collections.sort(this.friends, new FriendSectionComparator(this));
		// The caller's lists are cleared here, so any content they held is discarded.
		sections.clear();
		children.clear();
		buildSections();
	}

    /**
     * 섹션 리스트와 그 하위 아이템 리스트를 구성한다.
     */
	@SuppressWarnings("unchecked")
	public void buildSections() {
		// combinedSections holds the my-profile, brand-new and favorite lists keyed by title; the
		// TreeMaps keep letter keys in ascending String order; otherSections holds at most one
		// list.
		HashMap<String, List<FriendItem>> combinedSections = new HashMap<String, List<FriendItem>>();
		TreeMap < String, List<FriendItem>> korSections = new TreeMap<String, List<FriendItem>>();
		TreeMap < String, List<FriendItem>> engSections = new TreeMap<String, List<FriendItem>>();
		TreeMap < String, List<FriendItem>> etcSections = new TreeMap<String, List<FriendItem>>();
		HashMap<String, List<FriendItem>> otherSections = new HashMap<String, List<FriendItem>>();

		favoriteSectionTitle = context.getString(R.string.title_for_favorite_section);
		brandNewSectionTitle = context.getString(R.string.title_for_brandnew_section);
		myProfileSectionTitle = context.getString(R.string.title_for_my_profile_section);
		etcSectionTitle = null;
		if (LocaleUtils.isNonCjkLanguage()) {
			etcSectionTitle = context.getString(R.string.title_for_etc_section);
		} else {
			etcSectionTitle = context.getString(R.string.text_for_friends);
		}

		boolean foundMyProfile = false;
		for (int i = 0; i < this.friends.size(); i++) {
			FriendItem item = (FriendItem)this.friends.get(i);
			if (item != null) {
				Friend friend = item.getFriend();
				if (friend != null) {
					// A friend whose id equals getFirstRunTime() goes only into the my-profile
					// section and skips all others; with several matches, put keeps the last.
					if (this.showMyProfile && friend.getFriendId() == AppPreferences.getInstance().getFirstRunTime()) {
						List<FriendItem> l = new ArrayList<FriendItem>();
						l.add(item);
						combinedSections.put(myProfileSectionTitle, l);
						foundMyProfile = true;
					} else {
						// One friend can fill several sections: a brand-new favorite that is not
						// hidden appears in both of those and again under its letter key.
						if (friend.isBrandNewFriend() && !friend.isHidden()) {
							List<FriendItem> l = (List<FriendItem>)combinedSections.get(brandNewSectionTitle);
							if (l == null) {
								l = new ArrayList<FriendItem>();
							}
							l.add(item);
							combinedSections.put(brandNewSectionTitle, l);
						}

						if (friend.isFavorite() && !friend.isHidden()) {
							List<FriendItem> l = (List<FriendItem>)combinedSections.get(favoriteSectionTitle);
							if (l == null) {
								l = new ArrayList<FriendItem>();
							}
							l.add(item);
							combinedSections.put(favoriteSectionTitle, l);
						}

						// Letter sections ignore isHidden, so hidden friends still appear under
						// their first key.
						char key = HangulUtils.getFirstKey(friend.getDisplayName());
						String keyValue = String.valueOf(key);

						// Type 0 keys go to korSections, and type 1 keys go to engSections after
						// upper-casing, so "a" and "A" share section "A". Type 3 keys go to
						// etcSections, and any other type goes to the single list titled
						// etcSectionTitle.
						switch (HangulUtils.getCharType(key)) {
							case 0:
								List<FriendItem> l1 = korSections.get(keyValue);
								if (l1 == null) {
									l1 = new ArrayList<FriendItem>();
								}
								l1.add(item);
								korSections.put(keyValue, l1);
								break;
							case 1:
								final String key2 = keyValue.toUpperCase();
								List<FriendItem> l2 = engSections.get(key2);
								if (l2 == null) {
									l2 = new ArrayList<FriendItem>();
								}
								l2.add(item);
								engSections.put(key2, l2);
								break;
							case 3:
								List<FriendItem> l3 = etcSections.get(keyValue);
								if (l3 == null) {
									l3 = new ArrayList<FriendItem>();
								}
								l3.add(item);
								etcSections.put(keyValue, l3);
								break;
							default:
								List<FriendItem> l4 = otherSections.get(etcSectionTitle);
								if (l4 == null) {
									l4 = new ArrayList<FriendItem>();
								}
								l4.add(item);
								otherSections.put(etcSectionTitle, l4);
								break;
						}
					}
				}
			}
		}

		// Guarantees a my-profile section whenever showMyProfile is set, even for an empty friend
		// list.
		if (!foundMyProfile && this.showMyProfile) {
			Friend myProfile = Friend.createMe();
			List<FriendItem> l = new ArrayList<FriendItem>();
			l.add(new FriendItem(myProfile));
			combinedSections.put(myProfileSectionTitle, l);
		}

		// custom groups
        addSection(combinedSections, myProfileSectionTitle);
        // Append order fixes the on-screen order: my profile, brand-new, favorites, the letter
        // maps, then the catch-all. buildSections never clears groups or children, so a rebuild
        // needs them emptied first, as the constructor does.
        addSection(combinedSections, brandNewSectionTitle);
        addSection(combinedSections, favoriteSectionTitle);

        // ABC groups
        addSortedSections(korSections);
        // etcSections goes before engSections, matching the order FriendSectionComparator gives to
        // types 3 and 1.
        addSortedSections(etcSections);
        addSortedSections(engSections);

        // ETC group
        addSection(otherSections, etcSectionTitle);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		final TitleViewHolder holder;
		if (convertView == null) {
			// New headers are themed once at inflation; recycled ones keep their colors and reuse
			// the holder from the tag.
			convertView = inflater.inflate(R.layout.friends_list_section_header, parent, false);
			holder = new TitleViewHolder(convertView);
			holder.title.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.GENERAL_DEFAULT_LIST_SECTION_HEADER_FONT_COLOR));
			convertView.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.GENERAL_DEFAULT_LIST_SECTION_HEADER_BG));
		} else {
			holder = (TitleViewHolder)convertView.getTag();
		}
		// A position beyond groups leaves the header text unchanged.
		if (groupPosition < groups.size()) {
			holder.title.setText(((LabeledItem)groups.get(groupPosition)).getTitle());
			convertView.setTag(holder);
		}
		return convertView;
	}

    /**
     * 지정된 섹션에 아이템이 있으면 섹션 제목과 하위 아이템들을 목록 끝에 추가한다.
     * @param sections 섹션 이름을 키로, 섹션 하위 아이템들을 값으로 담고있는 HashMap
     * @param title 섹션의 이름
     */
	@SuppressWarnings("unchecked")
	private void addSection(HashMap sections, String title) {
		// A missing or empty section adds nothing, so no header ever appears without rows.
		if (sections.get(title) != null && ((List)sections.get(title)).size() > 0) {
			groups.add(new TextItem(title));
			// Adding at groups.size()-1 keeps each child list at the same index as its header.
			children.add(groups.size()-1, (ArrayList) sections.get(title));	
		}
	}

	/**
	 * 정렬되어있는 TreeMap이 어차피 섹션에 섞이지 않으니, 바로 리스트에 넣는다.
	 */
	private void addSortedSections(TreeMap<String, List<FriendItem>> sectionMap) {
		// Adds one header per key, in the TreeMap's ascending key order.
		if(!sectionMap.isEmpty()) {
			for(String key : sectionMap.keySet()) {
				groups.add(new TextItem(key));
				children.add(groups.size()-1, (ArrayList) sectionMap.get(key));	
			}
		}
	}

    /**
     * Latest values reported by onScroll; visibleItemCount limits how many child views
     * refreshVisibleProfiles visits.
     */
    private int firstVisibleItem;
	private int visibleItemCount;
	/**
	 * Set by a touch scroll or fling and cleared when the list goes idle; updateProfileImage reads
	 * it.
	 */
	private boolean isScrolling;
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// Refreshes only when going idle after a scroll; refreshVisibleProfiles passes false,
			// so rows get the default image whatever the flag.
			if (isScrolling) {
				refreshVisibleProfiles(view, visibleItemCount);
			}
			isScrolling = false;
			break;
		// A touch scroll sets the flag and refreshes rows at once, while a fling only sets the
		// flag.
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			isScrolling = true;
			refreshVisibleProfiles(view, visibleItemCount);
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			isScrolling = true;
			break;
		default:
			break;
		}
	}

	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
	}

	/**
	 * Visits the first visibleItemCount child views and updates only those tagged with a
	 * FriendViewHolder, skipping section headers and untagged views. Each such holder must have
	 * its item set.
	 */
	private void refreshVisibleProfiles(AbsListView view, int visibleItemCount) {
		if (view == null) {
			return;
		}
		for (int i = 0; i < visibleItemCount; i++) {
			View v = view.getChildAt(i);
			if (v != null) {
				Object tag = v.getTag();
				if (tag != null && tag instanceof FriendViewHolder) {
					FriendViewHolder view1 = (FriendViewHolder)tag;
					updateProfileImage(view1, false);
				}
			}
		}
	}
	
	/**
	 * Loads the real image only when the caller allows it and a scroll is in progress, and the
	 * default image otherwise. For example, acceptReality true while the list is idle gives the
	 * default image.
	 */
	protected void updateProfileImage(final FriendViewHolder view, boolean acceptReality) {
		if (acceptReality && isScrolling) {
			ProfileImageUtils.loadProfileImage(view.profileImage, view.item.getProfileId());
		} else {
			ProfileImageUtils.loadDefaultProfileImage(view.profileImage, view.item.getProfileId());
		}
	}
}
