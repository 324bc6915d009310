/*
 * Starts a row drag in a DraggableListView on long press, creating a DragShadow and setting the
 * list's drag, hover and scroll-edge fields.
 */
package com.kakao.talk.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

final class DragGestureListener extends GestureDetector.SimpleOnGestureListener {
	final DraggableListView listView;
	
	DragGestureListener(DraggableListView listView) {
		
		this.listView = listView;
	}
	
	@Override
	public final void onLongPress(MotionEvent e) {
		int x = (int) e.getX();
		int y = (int) e.getY();
		int itemPosition = this.listView.pointToPosition(x, y);
		// A press outside every row does nothing.
		if (itemPosition != AdapterView.INVALID_POSITION) {
			
			// An earlier drag shadow is removed before the new one replaces it.
			if(this.listView.dragController != null) {
				this.listView.dragController.stopDrag();
				this.listView.dragController = null;
			}
			
			// Converts adapter position to child index: first visible 12 and item 15 give child 3.
			View item = this.listView.getChildAt(itemPosition - this.listView.getFirstVisiblePosition());
			// Unpressed before startDrag snapshots the row.
			item.setPressed(false);
			
			this.listView.dragController = new DragShadow(this.listView, this.listView.getContext());
			// Raw minus local y gives the list's screen offset, used to place the shadow window.
			this.listView.dragController.startDrag(y, ((int) e.getRawY()) - y, item);
			this.listView.dragPosition = itemPosition;
			this.listView.hoverPosition = itemPosition;
			
			// bounds past which the list scrolls while dragging
			int listViewHeight = this.listView.getHeight();
			// Both edges stay at least touchSlop from the start point: height 900, y 100 and slop
			// 10 give an up edge of 90 and a down edge of 600, so the drag begins outside both
			// scroll zones.
			this.listView.scrollUpEdge = Math.min(y - this.listView.touchSlop, listViewHeight / 3);
			this.listView.scrollDownEdge = Math.max(y + this.listView.touchSlop, listViewHeight * 2 / 3);
		}
	}
}
