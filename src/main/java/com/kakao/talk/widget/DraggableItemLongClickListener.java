/*
 * Long-click listener that consumes every item long click by returning true and does nothing else.
 */
package com.kakao.talk.widget;

import android.view.View;
import android.widget.AdapterView;

final class DraggableItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final DraggableListView listView;

	DraggableItemLongClickListener(DraggableListView listView) {
		this.listView = listView;
	}

	@Override
	public final boolean onItemLongClick(final AdapterView parent, final View view, int position, long id) {
		return true;
	}
}
