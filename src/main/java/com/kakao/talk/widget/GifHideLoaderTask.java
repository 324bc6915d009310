/*
 * Runnable that sets the GIF view's loader view to GONE, so it takes no layout space.
 */
package com.kakao.talk.widget;

import android.view.View;

final class GifHideLoaderTask implements Runnable {

	final AnimatedGifView gifView;

	GifHideLoaderTask(AnimatedGifView gifView) {
		this.gifView = gifView;
	}

	@Override
	public final void run() {
		gifView.loaderView.setVisibility(View.GONE);
	}
}
