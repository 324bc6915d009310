/*
 * Switches the item box to the SELECTED tab: it records the tab, refreshes the list, checks only
 * receiveToggle, and hides emptyText when receivedAdapter has entries; with zero entries emptyText
 * keeps its current visibility.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.view.View;

final class ItemBoxSelectedClickListener implements View.OnClickListener {
	ItemBoxActivity activity;

	ItemBoxSelectedClickListener(final ItemBoxActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.currentTab = ItemBoxSelectionState.SELECTED;
		ItemBoxActivity.showItemList(activity);
		activity.receiveToggle.setChecked(true);
		activity.sendToggle.setChecked(false);
		if (activity.receivedAdapter.getCount() > 0) {
			activity.emptyText.setVisibility(View.GONE);
		}
	}
}
