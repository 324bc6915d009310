/*
 * Keeps groups open when collapsing is disabled. If the widget's collapseEnabled is false, any
 * group that collapses is expanded again at once.
 */
package com.kakao.talk.widget;

import android.widget.ExpandableListView;

final class ExpandableGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

	final ExpandableListWidget widget;

	ExpandableGroupCollapseListener(ExpandableListWidget widget) {
		this.widget = widget;
	}

	@Override
	public final void onGroupCollapse(int groupPosition) {
		if (!widget.collapseEnabled) {
			widget.listView.expandGroup(groupPosition);
		}
	}
}
