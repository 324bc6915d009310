/*
 * Switches the item box to the UNSELECTED tab: it records the tab, refreshes the list, checks only
 * sendToggle, and hides emptyText when sentAdapter has entries; with zero entries emptyText keeps
 * its current visibility.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.view.View;

final class ItemBoxUnselectedClickListener implements View.OnClickListener {
	ItemBoxActivity activity;

	ItemBoxUnselectedClickListener(final ItemBoxActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.currentTab = ItemBoxSelectionState.UNSELECTED;
		ItemBoxActivity.showItemList(activity);
		activity.receiveToggle.setChecked(false);
		activity.sendToggle.setChecked(true);
		if (activity.sentAdapter.getCount() > 0) {
			activity.emptyText.setVisibility(View.GONE);
		}
	}
}
