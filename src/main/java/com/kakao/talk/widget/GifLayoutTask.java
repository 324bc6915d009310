/*
 * Runnable that asks the GIF view's owner to lay itself out again.
 */
package com.kakao.talk.widget;

final class GifLayoutTask implements Runnable {

	final AnimatedGifView gifView;

	GifLayoutTask(AnimatedGifView gifView) {
		this.gifView = gifView;
	}

	@Override
	public final void run() {
		gifView.owner.requestLayout();
	}
}
