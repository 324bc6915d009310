/*
 * An ImageView that draws its image through a matrix, pans it with one finger, zooms it with two,
 * and passes events to a GestureDetector built on PinchDoubleTapListener. imageMatrix is the live
 * transform. savedMatrix is its copy at the start of a gesture, so each move is applied to that
 * start rather than added up. baseMatrix is the last output of constrainMatrix and is restored
 * when the zoom passes 10x. Setting an image resets the matrices and clears needsInit, so the next
 * onLayout resets again at the view's real size. After that, every layout and handled touch runs
 * the matrix through constrainMatrix.
 */
package com.kakao.talk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.kakao.talk.compatibility.ClipboardHelper;
import com.kakao.talk.log.AppLogger;

/**
 * This class provides pan and pinch-zoom functionality to any image that uses it.
 */
public class PinchImageView extends ImageView implements View.OnTouchListener {
	/**
	 * Built in resetMatrix, and replaced only when its try block completes.
	 */
	private GestureDetector gestureDetector;
	/**
	 * Receives the listeners callers register. The view itself is registered through
	 * super.setOnTouchListener, so the override below only records these.
	 */
	private OnTouchListener userTouchListener;

	/** Pan and pinch-zoom transform */
	Matrix imageMatrix = new Matrix();

	/** Saved transform context */
	private Matrix savedMatrix = new Matrix();

	/**
	 * Last constrained transform, restored when the zoom exceeds the limit.
	 */
	private Matrix baseMatrix = new Matrix();

	/** Gesture mode */
	int touchMode = 0;
	/**
	 * touchMode holds one of these. NONE changes to PAN on a one-finger move, to PINCH on a second
	 * finger, and back to NONE only on the next ACTION_DOWN.
	 */
	private static final int TOUCH_MODE_NONE = 0;
	private static final int TOUCH_MODE_PAN = 1;
	private static final int TOUCH_MODE_PINCH = 2;

	/** Last event context */
	private PointF lastPoint = new PointF();
	/**
	 * lastPoint is the down position while panning and the starting midpoint while pinching;
	 * midPoint is the current midpoint.
	 */
	private PointF midPoint = new PointF();
	/**
	 * The finger distance when the pinch started; each move's scale is the current distance
	 * divided by it.
	 */
	private float oldDistance = 1f;

	/** Do one-time initialization once image becomes available? */
	private boolean needsInit = false;

	/**
	 * When false, a single-finger move leaves the mode at NONE, so only a pinch moves the image.
	 */
	private boolean panEnabled = true;

	public PinchImageView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		super.setOnTouchListener(this);
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * Standard View constructor.
	 */
	public PinchImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs, 0);
		super.setOnTouchListener(this);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected void onLayout(final boolean changed, final int left, final int top, final int right,
			final int bottom) {
		AppLogger.debug("onLayout");
		super.onLayout(changed, left, top, right, bottom);

		// Do one-time initialization of image transform
		if (!needsInit) {
			resetMatrix();
			needsInit = true;
		}

		// Every layout clamps again, so a change in view size re-centers the image and brings its
		// translation back in range.
		constrainMatrix(imageMatrix, this);
		setImageMatrix(imageMatrix);
	}

	/**
	 * Overridden to ensure {@link #onLayout} to do first-time initialization
	 */
	@Override
	public void setImageBitmap(final Bitmap bm) {
		AppLogger.debug("setImageBitmap");
		super.setImageBitmap(bm);
		// The reset just below may run before the view has a size, so the flag makes the next
		// onLayout reset again.
		needsInit = false;
		resetMatrix();
	}

	/**
	 * Overridden to ensure {@link #onLayout} to do first-time initialization
	 */
	@Override
	public void setImageDrawable(final Drawable drawable) {
		AppLogger.debug("setImageDrawable");
		super.setImageDrawable(drawable);
		needsInit = false;
		resetMatrix();
	}

	/**
	 * Overridden to ensure {@link #onLayout} to do first-time initialization
	 */
	@Override
	public void setImageResource(final int resId) {
		AppLogger.debug("setImageResource");
		super.setImageResource(resId);
		needsInit = false;
		resetMatrix();
	}

	/**
	 * Captures user-provided onTouchListener. Will be called first in {@link #onTouch} to allow user to handle
	 * motion events.
	 */
	@Override
	public void setOnTouchListener(final OnTouchListener l) {
		userTouchListener = l;
	}

	public final void setPanEnabled(final boolean enabled) {
		panEnabled = enabled;
	}

	public final void resetMatrix() {
		// The fresh matrices start at identity, and baseMatrix then takes the constrained result
		// from the next line.
		imageMatrix = new Matrix();
		savedMatrix = new Matrix();
		baseMatrix = new Matrix();

		try {
			constrainMatrix(imageMatrix, this);
			setImageMatrix(imageMatrix);
			centerImage();
		} catch (Exception e) {
			AppLogger.error(e);
			return;
		}

		this.gestureDetector = new GestureDetector(new PinchDoubleTapListener(PinchImageView.this));

	}

	/**
	 * Fits the image into the view and centers it.
	 */
	public final void centerImage() {
		float[] vals = new float[9];
		imageMatrix.getValues(vals);

		int vwidth = getWidth();
		int vheight = getHeight();
		Drawable d = getDrawable();
		if (d != null) {
			int originalWidth = d.getIntrinsicWidth();
			int originalHeight = d.getIntrinsicHeight();

			int width = (int) (originalWidth * vals[Matrix.MSCALE_X]);
			int height = (int) (originalHeight * vals[Matrix.MSCALE_Y]);

			// Translation is cleared here, and only an axis where the image ends up smaller than
			// the view gets a centering offset below. A larger axis stays pinned at 0.
			vals[Matrix.MTRANS_X] = 0;
			vals[Matrix.MTRANS_Y] = 0;

			// It can occur the bitmap is larger than the view.
			// In this case we need to zoom out in order to view the entire image.
			if (width > vwidth || height > vheight) {
				// The longer side is fitted first, and the two checks after it shrink further if
				// the other side still overflows. For example, a 1200x1000 image in a 600x400 view
				// gets 600/1200=0.5, giving 600x500. The height still overflows, so the scale
				// becomes 400/1000=0.4, giving 480x400.
				boolean is_base_height = width < height;
				if (!is_base_height) {
					vals[Matrix.MSCALE_X] = vals[Matrix.MSCALE_Y] = (float) vwidth / originalWidth;
				}

				if (is_base_height) {
					vals[Matrix.MSCALE_X] = vals[Matrix.MSCALE_Y] = (float) vheight / originalHeight;
				}

				width = (int) (originalWidth * vals[Matrix.MSCALE_X]);
				height = (int) (originalHeight * vals[Matrix.MSCALE_Y]);

				if (width > vwidth) {
					vals[Matrix.MSCALE_X] = vals[Matrix.MSCALE_Y] = (float) vwidth / originalWidth;
				}

				if (height > vheight) {
					vals[Matrix.MSCALE_X] = vals[Matrix.MSCALE_Y] = (float) vheight / originalHeight;
				}
			}

			// It can occur the bitmap is smaller than the view.
			// In this case we need to zoom in in order to view the entire image.
			if (originalWidth < vwidth && originalHeight < vheight) {
				// This test decides which side fills the view. For example, a 300x200 image in a
				// 1000x800 view gives 300/200=1 and 1000/800=1, so 1<1 is false. The width is
				// fitted at 1000/300, giving about 1000x666.
				boolean is_base_height = (float) (originalWidth / originalHeight) < (vwidth / vheight);
				if (!is_base_height) {
					vals[Matrix.MSCALE_X] = vals[Matrix.MSCALE_Y] = (float) vwidth / originalWidth;
				}

				if (is_base_height) {
					vals[Matrix.MSCALE_X] = vals[Matrix.MSCALE_Y] = (float) vheight / originalHeight;
				}

				width = (int) (originalWidth * vals[Matrix.MSCALE_X]);
				height = (int) (originalHeight * vals[Matrix.MSCALE_Y]);

				if (width > vwidth) {
					vals[Matrix.MSCALE_X] = vals[Matrix.MSCALE_Y] = (float) vwidth / originalWidth;
				}

				if (height > vheight) {
					vals[Matrix.MSCALE_X] = vals[Matrix.MSCALE_Y] = (float) vheight / originalHeight;
				}
			}

			width = (int) (originalWidth * vals[Matrix.MSCALE_X]);
			height = (int) (originalHeight * vals[Matrix.MSCALE_Y]);

			if (width < vwidth) {
				// For example, a 600 px wide image in a 1000 px view is offset by 200.
				vals[Matrix.MTRANS_X] = (float) vwidth / 2 - (float) width / 2;
			}

			if (height < vheight) {
				vals[Matrix.MTRANS_Y] = (float) vheight / 2 - (float) height / 2;
			}

			imageMatrix.setValues(vals);
			setImageMatrix(imageMatrix);
		}
	}

	/**
	 * Handle touch events to support pan and pinch-zoom. If the {@link #userTouchListener user-provided touch listener}
	 * handles the event, no further processing will be done
	 */
	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		// If the caller's listener consumes the event, no pan, zoom or gesture detection happens.
		if (userTouchListener != null && userTouchListener.onTouch(v, event)) {
			return true;
		}

		ImageView view = (ImageView) v;
		// Until a pan or pinch starts, the View's own touch handling also sees the event, for
		// example for clicks.
		if (touchMode != TOUCH_MODE_PINCH && touchMode != TOUCH_MODE_PAN) {
			view.onTouchEvent(event);
		}

		// When the detector reports the event as handled, the pan and zoom code and the clamping
		// are skipped for it.
		if (!gestureDetector.onTouchEvent(event)) {
			// Handle events for pan and zoom

			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					savedMatrix.set(imageMatrix);
					lastPoint.set(event.getX(), event.getY());
					touchMode = TOUCH_MODE_NONE;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					// Start pinch-zoom when another finger touches down far enough away
					oldDistance = getPointerDistance(event);
					// Fingers 10 px apart or closer do not start a pinch, so a near-zero
					// oldDistance never becomes the divisor for the scale.
					if (oldDistance > 10f) {
						savedMatrix.set(imageMatrix);
						getMidPoint(lastPoint, event);
						touchMode = TOUCH_MODE_PINCH;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (panEnabled) {
						if (touchMode == TOUCH_MODE_NONE) {
							touchMode = TOUCH_MODE_PAN;
						}
					}

					if (touchMode == TOUCH_MODE_PAN) {
						// Handle single-finger pan
						imageMatrix.set(savedMatrix);
						// The offset is always the total since the down event. For example, a down
						// at (100,100) and a move to (130,90) translate the saved matrix by
						// (30,-10).
						imageMatrix.postTranslate(event.getX() - lastPoint.x, event.getY()
								- lastPoint.y);
					} else if (touchMode == TOUCH_MODE_PINCH
							&& ClipboardHelper.getInstance().getPointerCount(event) >= 2) {
						// Handle pinch-zoom
						getMidPoint(midPoint, event);

						float distance = getPointerDistance(event);
						if (distance > 10f) {
							imageMatrix.set(savedMatrix);
							// For example, fingers that start 200 px apart and are now 300 px
							// apart give a scale of 1.5. The image is shifted by the midpoint's
							// drift divided by that scale, then scaled about the starting
							// midpoint.
							float scale = distance / oldDistance;
							imageMatrix.postTranslate((midPoint.x - lastPoint.x) / scale,
									(midPoint.y - lastPoint.y) / scale);
							imageMatrix.postScale(scale, scale, lastPoint.x, lastPoint.y);
						}
					}
					break;
			}

			// Every handled event, ACTION_DOWN included, is clamped.
			constrainMatrix(imageMatrix, view);
			view.setImageMatrix(imageMatrix);
		}

		return true;
	}

	private static float getPointerDistance(final MotionEvent event) {
		float x = ClipboardHelper.getInstance().getX(event, 0) - ClipboardHelper.getInstance().getX(event, 1);
		float y = ClipboardHelper.getInstance().getY(event, 0) - ClipboardHelper.getInstance().getY(event, 1);
		// This is the straight-line distance between pointers 0 and 1, so the event must have at
		// least two pointers.
		return FloatMath.sqrt(x * x + y * y);
	}

	private static void getMidPoint(final PointF point, final MotionEvent event) {
		float x = ClipboardHelper.getInstance().getX(event, 0) + ClipboardHelper.getInstance().getX(event, 1);
		float y = ClipboardHelper.getInstance().getY(event, 0) + ClipboardHelper.getInstance().getY(event, 1);
		point.set(x / 2, y / 2);
	}

	/** The current matrix becomes the start of the next gesture. */
	final void saveMatrix() {
		savedMatrix.set(imageMatrix);
	}

	/**
	 * The steps run in this order. The translation is held in the range from the view size minus
	 * the scaled image size up to 0. A scale above 10 on either axis falls back to baseMatrix. An
	 * image that fits at 1:1 is not shrunk below 1, while a larger image shrunk smaller than the
	 * view on both axes is fitted to it. Any axis smaller than the view is centered, and the
	 * result is saved as the new baseMatrix.
	 */
	final void constrainMatrix(final Matrix matrix, final ImageView view) {
		float[] matrixVals = new float[9];
		matrix.getValues(matrixVals);

		float[] baseVals = new float[9];
		baseMatrix.getValues(baseVals);

		int vwidth = view.getWidth();
		int vheight = view.getHeight();
		Drawable d = view.getDrawable();
		if (d != null) {
			int dwidth = d.getIntrinsicWidth();
			int dheight = d.getIntrinsicHeight();
			int width = (int) (dwidth * matrixVals[Matrix.MSCALE_X]);
			int height = (int) (dheight * matrixVals[Matrix.MSCALE_Y]);

			// For example, an image 1500 px wide in a 1000 px view can sit anywhere from -500 to
			// 0. An image only 600 px wide gets 0 from the second check and is centered further
			// down.
			if (matrixVals[Matrix.MTRANS_X] < vwidth - width) {
				matrixVals[Matrix.MTRANS_X] = vwidth - width;
			}

			if (matrixVals[Matrix.MTRANS_Y] < vheight - height) {
				matrixVals[Matrix.MTRANS_Y] = vheight - height;
			}

			if (matrixVals[Matrix.MTRANS_X] > 0) {
				matrixVals[Matrix.MTRANS_X] = 0;
			}

			if (matrixVals[Matrix.MTRANS_Y] > 0) {
				matrixVals[Matrix.MTRANS_Y] = 0;
			}

			// baseVals are the previous call's output, so zooming past 10x snaps back to the last
			// accepted scale and position.
			if (matrixVals[Matrix.MSCALE_X] > 10f || matrixVals[Matrix.MSCALE_Y] > 10f) {
				matrixVals[Matrix.MSCALE_X] = baseVals[Matrix.MSCALE_X];
				matrixVals[Matrix.MSCALE_Y] = baseVals[Matrix.MSCALE_Y];
				matrixVals[Matrix.MTRANS_X] = baseVals[Matrix.MTRANS_X];
				matrixVals[Matrix.MTRANS_Y] = baseVals[Matrix.MTRANS_Y];
			}

			// For example, a 400x300 image in a 1000x800 view at scale 0.8 is raised back to 1.
			if (dwidth <= vwidth && dheight <= vheight) {
				if (matrixVals[Matrix.MSCALE_X] < 1.f) {
					matrixVals[Matrix.MSCALE_X] = 1.f;
				}

				if (matrixVals[Matrix.MSCALE_Y] < 1.f) {
					matrixVals[Matrix.MSCALE_Y] = 1.f;
				}
			} else if (width < vwidth && height < vheight) {
				boolean is_base_height = dwidth < dheight;
				if (!is_base_height) {
					matrixVals[Matrix.MSCALE_X] = matrixVals[Matrix.MSCALE_Y] = (float) vwidth / dwidth;
				}

				if (is_base_height) {
					matrixVals[Matrix.MSCALE_X] = matrixVals[Matrix.MSCALE_Y] = (float) vheight / dheight;
				}

				int w = (int) (dwidth * matrixVals[Matrix.MSCALE_X]);
				int h = (int) (dheight * matrixVals[Matrix.MSCALE_Y]);

				if (w > vwidth) {
					matrixVals[Matrix.MSCALE_X] = matrixVals[Matrix.MSCALE_Y] = (float) vwidth / dwidth;
				}

				if (h > vheight) {
					matrixVals[Matrix.MSCALE_X] = matrixVals[Matrix.MSCALE_Y] = (float) vheight / dheight;
				}
			}

			width = (int) (dwidth * matrixVals[Matrix.MSCALE_X]);
			height = (int) (dheight * matrixVals[Matrix.MSCALE_Y]);

			if (width < vwidth) {
				matrixVals[Matrix.MTRANS_X] = (float) vwidth / 2 - (float) width / 2;
			}
			if (height < vheight) {
				matrixVals[Matrix.MTRANS_Y] = (float) vheight / 2 - (float) height / 2;
			}

			matrix.setValues(matrixVals);
			// This runs only when there is a drawable; without one, both matrices are left
			// unchanged.
			baseMatrix.set(matrix);
		}
	}
}
