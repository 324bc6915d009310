/*
 * Double-tap handler for a PinchImageView. An image fitted to the view is zoomed 2x around the
 * tapped point, anything else is recentred, and the result is saved.
 */
package com.kakao.talk.widget;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class PinchDoubleTapListener extends GestureDetector.SimpleOnGestureListener {

	final PinchImageView view;

	PinchDoubleTapListener(PinchImageView view) {
		this.view = view;
	}

	@Override
	public final boolean onDoubleTap(final MotionEvent event) {
		boolean consumed = false;

		final float[] values = new float[9];
		view.imageMatrix.getValues(values);
		final int viewWidth = view.getWidth();
		final int viewHeight = view.getHeight();
		final Drawable drawable = view.getDrawable();

		if (drawable != null) {
			final int dw = drawable.getIntrinsicWidth();
			final int dh = drawable.getIntrinsicHeight();
			final int scaledWidth = (int)(dw * values[Matrix.MSCALE_X]);
			final int scaledHeight = (int)(dh * values[Matrix.MSCALE_Y]);

			// Fitted means one scaled side equals the view exactly and the other is shorter, with
			// sizes truncated to int first. Example: a 1000x500 image at scale 1.08 in a 1080x1920
			// view is 1080x540, so it zooms.
			if ((scaledWidth == viewWidth && scaledHeight < viewHeight) ||
					(scaledHeight == viewHeight && scaledWidth < viewWidth)) {
				final int centerX = view.getWidth() / 2;
				final int centerY = view.getHeight() / 2;

				final float scaleX = 2.0F;
				final float scaleY = 2.0F;

				// Moves the tapped point to the centre first, so scaling around the centre keeps
				// that point there.
				view.imageMatrix.postTranslate(centerX - event.getX(), centerY - event.getY());
				view.imageMatrix.postScale(scaleX, scaleY, centerX, centerY);
				view.constrainMatrix(view.imageMatrix, view);
				view.setImageMatrix(view.imageMatrix);
			}
			else {
				view.centerImage();
			}
			view.saveMatrix();
			consumed = true;
		}
		// Without a drawable, the tap is left unconsumed.
		return consumed;
	}
}
