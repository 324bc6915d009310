/*
 * Background loop that plays one AnimatedGifView's frames. It draws each frame into the view's
 * bitmap, asks the owner to redraw, and sleeps for that frame's delay. It keeps running only while
 * its runnerId matches view.runner_id, so bumping that id on the view ends older loops at their
 * next check.
 */
package com.kakao.talk.widget;

import android.graphics.Bitmap;

import com.kakao.talk.chatroom.BitmapCache;
import com.kakao.talk.log.AppLogger;

/**
 * gif의 frameInfo를 가져와서 애니메이션으로 재생하기위한 작업
 */
final class GifAnimationTask implements Runnable {

	final AnimatedGifView view;
	final String path;
	final int runnerId;
	final int[] frameDelays;
	final int width;
	final int height;

	GifAnimationTask(AnimatedGifView view, String path, int runnerId, int width, int height, int[] frameDelays) {
		this.view = view;
		this.path = path;
		this.runnerId = runnerId;
		this.frameDelays = frameDelays.clone();
		this.width = width;
		this.height = height;
	}

	@Override
	public final void run() {
		Thread.currentThread().setPriority(4);
		int executes = 0;
		int frame = 0;

		while (runnerId == view.runner_id) {
			long startTime = System.currentTimeMillis();

			// frame 변화할때 마다 draw 한다.
			// bitmap이 clear된 상태이면 새로 만들어서 draw해야하기 때문에 아래와 같은 로직을 따라간다.
			if (view.displayBitmap == null || !view.displayBitmap.isMutable()) {
				Bitmap mutableBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
				AnimatedGifLoader.drawBitmap(path, frame, mutableBitmap);

				// If another run took over while decoding, the new bitmap is recycled instead of
				// being published.
				if (runnerId != view.runner_id) {
					mutableBitmap.recycle();
					break;
				}
				view.displayBitmap = mutableBitmap;
			}
			else {
				AnimatedGifLoader.drawBitmap(path, frame, view.displayBitmap);
			}

			long endTime = System.currentTimeMillis();
			if (runnerId != view.runner_id) break;

			// 첫 frame을 draw할 때 bitmapcache에 등록
			if (frame == 0) {
				if (BitmapCache.getInstance().getBitmap(path) == null) {
					try {
						Bitmap cache = view.displayBitmap.copy(view.displayBitmap.getConfig(), false);
						BitmapCache.getInstance().putBitmap(path, cache);
					}
					catch (Exception e) {
						AppLogger.warn(e);
					}
				}
			}

			view.setStatus(GifStatus.PLAYING);
			view.hideLoaderView();

			try {
				view.owner.postInvalidate();
				// Delays are multiplied by 10 to get milliseconds, then reduced by the draw time.
				// Example: a delay of 10 with 30 ms of drawing sleeps 70 ms; a draw slower than
				// 100 ms sleeps 0.
				long interval = frameDelays[frame] * 10 - (endTime - startTime);
				Thread.sleep(Math.max(0, interval));
			}
			catch (Exception e) {
				AppLogger.warn(e);
				break;
			}
			if (runnerId != view.runner_id) break;
			frame++;
			frame %= frameDelays.length;
			// executes counts completed passes. Because the check needs executes > 2, at least
			// four full passes play before shouldStopLooping can end the loop.
			if (frame == 0) {// loopCount
				if (executes > 2 && view.owner.shouldStopLooping()) {
					view.status = GifStatus.STOPPED;
					view.owner.onLoopStopped();
					break;
				}
				executes++;
			}
		}
	}
}
