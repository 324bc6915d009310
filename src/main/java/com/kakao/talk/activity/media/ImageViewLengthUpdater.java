/*
 * A runnable posted by ImageViewHandler that refreshes the image through
 * ImageViewActivity.updateImage for that handler's activity.
 */
package com.kakao.talk.activity.media;

final class ImageViewLengthUpdater implements Runnable {
	final ImageViewHandler handler;
	
	ImageViewLengthUpdater(final ImageViewHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public final void run() {
		ImageViewActivity.updateImage(handler.activity);
	}
}
