/*
 * Shows a floating bitmap copy of a dragged list row in its own window and maps the drag's y to a
 * target list position. startDrag must run first: it snapshots the row, records offsets and adds
 * the window that moveTo then repositions and stopDrag removes, recycling the bitmap.
 * calculateTargetPosition uses the latest and previous y from moveTo, the row height and the
 * list's dragPosition.
 */
package com.kakao.talk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

final class DragShadow {
	private int itemHeight;
	private Context mContext;
	/**
	 * Y before the last move, compared with currentY to tell the drag direction.
	 */
	private int previousY;
	final DraggableListView listView;
	private int touchX;
	private ImageView imageView;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private Bitmap dragBitmap;
	private int currentY;
	/**
	 * Distance from the row's top to the touch point, so the shadow keeps the finger at the same
	 * spot on the row.
	 */
	private int viewTopOffset;
	/**
	 * Screen y minus list-local y of the touch.
	 */
	private int rawOffset;

	public DragShadow(DraggableListView listView, Context context) {
		this.listView = listView;
		this.mContext = context;
		this.windowManager = (WindowManager)context.getSystemService("window");
	}
	
	public final void startDrag(int touchY, int rawY, View view) {
		this.currentY = touchY;
		this.previousY = touchY;
		this.rawOffset = rawY;
		this.viewTopOffset = touchY - view.getTop();
		this.itemHeight = view.getHeight();
		this.imageView = new ImageView(this.mContext);
		this.imageView.setBackgroundResource(android.R.drawable.alert_light_frame);
		// The drawing cache must be enabled for getDrawingCache to return the row's rendered
		// image.
		view.setDrawingCacheEnabled(true);
		this.dragBitmap = Bitmap.createBitmap(view.getDrawingCache());
		this.imageView.setImageBitmap(this.dragBitmap);
		this.layoutParams = new WindowManager.LayoutParams();
		this.layoutParams.gravity = Gravity.TOP;
		this.layoutParams.x = 0;
		// Places the window at the row's top in screen coordinates: touchY 250, row top 200 and
		// rawOffset 300 give 250 - 50 + 300 = 500.
		this.layoutParams.y = touchY - this.viewTopOffset + this.rawOffset;
		this.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		this.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// Not focusable or touchable, so the list keeps receiving the drag's touches; layout in
		// screen lets y be a screen coordinate.
		this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | 
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | 
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		this.layoutParams.format = PixelFormat.TRANSLUCENT;
		this.layoutParams.windowAnimations = 0;
		this.windowManager.addView(this.imageView, this.layoutParams);
	}
	
	public final void moveTo(int touchX, int touchY) {
		// Saves the old y first so calculateTargetPosition can tell this move's direction.
		this.previousY = this.currentY;
		this.touchX = touchX;
		this.currentY = touchY;
		this.layoutParams.y = touchY - this.viewTopOffset + this.rawOffset;
		this.windowManager.updateViewLayout(this.imageView, this.layoutParams);
	}

	public final void stopDrag() {
		if(this.imageView != null) {
			// Both fields are nulled after release, so a second stopDrag call does nothing.
			this.windowManager.removeView(this.imageView);
			this.imageView.setImageDrawable(null);
			this.imageView = null;
		}

		if(this.dragBitmap != null) {
			this.dragBitmap.recycle();
			this.dragBitmap = null;
		}
	}

	public final int getItemHeight() {
		return this.itemHeight;
	}

	public final int calculateTargetPosition() {
		// Probes below the row's top by half a row when moving up, one row when still and one and
		// a half when moving down: y 400, offset 50, height 100, moving down gives 350 + 150 =
		// 500.
		int v = (int)((this.currentY - this.viewTopOffset)
				+ (Math.signum((float)(this.currentY - this.previousY)) + 2.0f) * this.itemHeight / 2.0f);
		int calculatedPosition = this.listView.positionAt(v);
		
		if(calculatedPosition >= 0) {
			// At or past the dragged row's own position the result drops by one; a negative
			// position is returned unchanged.
			if(calculatedPosition >= this.listView.dragPosition) {
				--calculatedPosition;
			}
		}

		return calculatedPosition;
	}
}
