/*
 * Reloads the view's current emoticon. It clears gifView.resource, then passes the saved value to
 * setGifAsync with the same loader view.
 */
package com.kakao.talk.widget;

import com.kakao.talk.db.model.EmoticonItemResource;

final class GifResetTask implements Runnable {

	final AnimatedGifView gifView;

	GifResetTask(AnimatedGifView gifView) {
		this.gifView = gifView;
	}

	@Override
	public final void run() {
		final EmoticonItemResource resource = gifView.resource;
		gifView.resource = null;
		gifView.setGifAsync(resource, gifView.loaderView);
	}
}
