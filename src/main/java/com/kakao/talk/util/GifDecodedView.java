/*
 * Draws an emoticon GIF in one of two modes. On API 8 and above without a gif attribute,
 * AnimatedGifView handles loading, drawing, measuring and stopping; otherwise the view runs its
 * own Java animation. In that mode load takes a decoder from GifCacheManager or hands decoding to
 * GifDecodeExecutor, and setGif and clearGif store or drop the decoder and post a handler message.
 * applyGif shows frame 0 and starts the animation thread if pendingStart was set. The thread steps
 * through frames and calls postInvalidate, and onDraw paints currentFrame.
 */
package com.kakao.talk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.widget.AnimatedGifView;

/**
 * 이모티콘 GIF를 그리는 View
 */
public class GifDecodedView extends View implements Runnable {
	private Handler handler = new GifViewHandler(this);
	private GifDecoder gifFile;
	private Bitmap currentFrame;
	private ImageView imageView;
	private Thread animationThread;
	/**
	 * Shared with the animation thread: stopAnimation or load clears it, and run then exits its
	 * loop.
	 */
	private volatile boolean running = false;
	private volatile int frameIndex = 0;
	private int frameDelay;
	/**
	 * Counts completed passes through all frames; with loopEnabled the thread stops at 4.
	 */
	private volatile int loopCount = 0;
	/**
	 * decode 후에 gif를 그려도 좋다는 신호임
	 */
	private boolean pendingStart = false;
	private boolean loopEnabled = true;
	private BaseRunnable endCallback;
	private View.OnClickListener clickListener = new GifRetryClickListener(this);
	AnimatedGifView gifView;

	public GifDecodedView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Looked up without a namespace and 0 when absent, so only a positive id decodes a raw
		// resource at construction.
		int gifId = attrs.getAttributeResourceValue(null, "gif", 0);
		if (gifId > 0) {
			gifFile = new GifDecoder();
			gifFile.read(getResources().openRawResource(gifId));
			applyGif();
		}
		else if (Build.VERSION.SDK_INT >= 8) {
			gifView = new AnimatedGifView(this);
		}
	}

	public final void load(final EmoticonItemResource item, final ImageView imageView) {
		if (gifView != null) {
			gifView.setGifAsync(item, imageView);
		}
		else {
			// Stops the Java loop before the decoder is replaced; the old thread exits at its next
			// check.
			running = false;
			if (imageView != null) {
				this.imageView = imageView;
				this.imageView.setVisibility(VISIBLE);
			}
			// The cache is keyed by server path; on a miss, decoding runs through the executor
			// with this view.
			gifFile = GifCacheManager.getInstance().get(item.getServerPath());
			if (gifFile == null) {
				GifDecodeExecutor.getInstance().decode(item, this);
			} else {
				applyGif();
			}
		}
	}

	final void setGif(GifDecoder g) {
		gifFile = g;
		handler.sendMessageAtFrontOfQueue(handler.obtainMessage());
	}

	final void clearGif() {
		gifFile = null;
		// A message with what -1 marks the clear, while setGif sends the default message; both
		// jump ahead of queued messages.
		Message message = handler.obtainMessage(-1);
		handler.sendMessageAtFrontOfQueue(message);
	}

	final void updateFrame() {
		currentFrame = GifCacheManager.getInstance().getErrorBitmap();
		if (imageView != null)
			imageView.setVisibility(GONE);
		requestLayout();
	}

	/**
	 * A start failure is only logged, and pendingStart is cleared either way, so each mark gets
	 * one start attempt. The click listener is re-set here, so disableClick reaches the view only
	 * at the next applyGif.
	 */
	final void applyGif() {
		if (gifFile == null) {
			currentFrame = GifCacheManager.getInstance().getPlaceholderBitmap();
		} else {
			if (imageView != null) {
				imageView.setVisibility(GONE);
			}
			currentFrame = gifFile.getFrame(0);
		}
		requestLayout();
		if (pendingStart) {
			try {
				startAnimation();
			} catch (Exception e) {
				AppLogger.warn("GIF_DECODE", e);
			}
			pendingStart = false;
		}
		setOnClickListener(clickListener);
	}

	/**
	 * Interrupts any previous thread, resets the index and loop count, and uses 100 ms when frame
	 * 0 reports a negative delay. If reading frame 0 fails, the decoder's file is deleted and no
	 * thread starts.
	 */
	final void startAnimation() {
		if (animationThread != null)
			animationThread.interrupt();
		if (gifFile == null)
			throw new NullPointerException("FIRST, SET GIF FILE!");
		running = true;
		frameIndex = 0;
		loopCount = 0;
		gifFile.animating = true;
		try {
			frameDelay = gifFile.getDelay(0);
			if (frameDelay < 0) {
				frameDelay = 100;
			}
			currentFrame = gifFile.getFrame(0);
			animationThread = new Thread(this);
			animationThread.start();
		} catch (Exception e) {
			AppLogger.warn("GIF_DECODE", "NOT GIF FORMATTED FILE", e);
			try {
				if (gifFile.getFile().exists()) {
					gifFile.getFile().delete();
				}
			} catch (Exception e1) {
				AppLogger.error(e1);
			}
		}
	}

	/**
	 * stop gif animation
	 */
	public final void stopAnimation() {
		if (gifView != null) {
			gifView.stop();
		} else {
			running = false;
			if (animationThread != null && animationThread.isAlive()) {
				animationThread.interrupt();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (gifView != null) {
			gifView.onDraw(canvas);
		} else {
			try {
				// A failed draw, such as one with no frame, installs the placeholder for later
				// draws.
				canvas.drawBitmap(currentFrame, 0, 0, new Paint());
			} catch (Exception e) {
				if (currentFrame == null) {
					currentFrame = GifCacheManager.getInstance().getPlaceholderBitmap();
				}
				AppLogger.warn("GIF_DECODE", e);
			}
		}
	}

	/**
	 * 종료 콜백을 500ms 후에 post함
	 */
	public final void postEndCallback() {
		if (endCallback != null) {
			handler.postDelayed(endCallback, 500);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (gifView != null) {
			int[] wh = gifView.onMeasure(widthMeasureSpec, heightMeasureSpec);
			setMeasuredDimension(wh[0], wh[1]);
		} else {
			if (currentFrame == null) {
				currentFrame = GifCacheManager.getInstance().getPlaceholderBitmap();
			}
			// The size is the current bitmap's pixel size; the measure specs are ignored.
			setMeasuredDimension(currentFrame.getWidth(), currentFrame.getHeight());
		}
	}

	@Override
	public void run() {
		while (running) {
			try {
				if (running) {
					// Trace for 3 frames: the index goes 1, 2, then 3 wraps to 0 and counts a
					// loop; the fourth wrap stops the animation.
					int f = frameIndex + 1;
					frameIndex = f;
					if (f == gifFile.getFrameCount()) {
						loopCount++;
						f = 0;
					}
					// 4회 반복 후 정지
					if (loopEnabled && loopCount >= 4) {
						// stopAnimation interrupts this very thread, so the sleep below throws and
						// the loop breaks after one more frame is posted.
						stopAnimation();
						loopCount = 0;
						if (endCallback != null && !running) {
							handler.postDelayed(endCallback, 500);
						}
					}
					frameDelay = gifFile.getDelay(f);
					currentFrame = gifFile.getFrame(f);
					frameIndex = f;
				}
				postInvalidate();
				Thread.sleep(frameDelay);
			} catch (InterruptedException e) {
				break;
			} catch (Exception e) {
				// Any other error ends the loop quietly.
				running = false;
			}
		}
	}

	/** The native animation asks after each loop whether to stop (looping is limited when enabled). */
	public final boolean shouldStopLooping() {
		return loopEnabled;
	}

	/** The native animation stopped looping: the end callback runs as for the Java animation. */
	public final void onLoopStopped() {
		if (endCallback != null) {
			handler.postDelayed(endCallback, 500);
		}
	}

	@Override
	public String toString() {
		// Identity hash written as a decimal string.
		return String.valueOf(this.hashCode());
	}

	@Override
	public boolean equals(Object o) {
		// Two views without a GIF are never equal, nor is this view equal to another kind of view
		// (the window compares views it invalidates this way).
		if (!(o instanceof GifDecodedView)) {
			return false;
		}
		GifDecodedView g = (GifDecodedView) o;
		if (gifFile == null || g.gifFile == null) {
			return false;
		}
		return gifFile.equals(g.gifFile);
	}

	/**
	 * place holder 이미지를 표시함
	 */
	public final void showPlaceholder() {
		currentFrame = GifCacheManager.getInstance().getPlaceholderBitmap();
		pendingStart = true;
	}

	/**
	 * 디코드 후 애니메이션을 시작하도록 표시함
	 */
	public final void markPendingStart() {
		pendingStart = true;
	}

	/**
	 * 이모티콘이 종료되거나 루핑이 완료되었을때 실행될 콜백
	 */
	public final void setEndCallback(BaseRunnable endCallback) {
		this.endCallback = endCallback;
	}

	public final void disableClick() {
		clickListener = null;
		if (gifView != null)
			gifView.setClickable(false);
	}

	/**
	 * @return 반복 횟수 제한 후 정지 여부
	 */
	public final boolean isLoopEnabled() {
		return loopEnabled;
	}

	/**
	 * 반복 횟수 제한을 해제함
	 */
	public final void disableLoop() {
		loopEnabled = false;
	}
}
