/*
 * Click handler that restarts an AnimatedGifView's animation from its downloaded emoticon file on
 * the shared executor. It also plays the emoticon's sound when one is set and the platform is
 * Froyo or newer.
 */
package com.kakao.talk.widget;

import android.os.Build;
import android.view.View;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.util.ResourceRepository;
import com.kakao.talk.util.SoundLoader;

import java.io.File;

final class GifClickListener implements View.OnClickListener {

	final AnimatedGifView gifView;

	GifClickListener(AnimatedGifView gifView) {
		this.gifView = gifView;
	}

	@Override
	public final void onClick(final View v) {
		final File attachment = ResourceRepository.getInstance()
				.getFile(gifView.resource.getServerPath(), SecureStrings.EMOTICON_RESOURCE_TYPE);
		// Incrementing runner_id makes any running GifAnimationTask for this view exit, and the
		// new task carries the new id.
		++gifView.runner_id;
		AnimatedGifView.executor.execute(new GifAnimationTask(gifView, attachment.getAbsolutePath(),
				gifView.runner_id, gifView.image_width, gifView.image_height, gifView.frameDelay));

		if (gifView.resource.getSound() != null && !"".equals(gifView.resource.getSound())) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				SoundLoader.loadSound(gifView.resource);
		}
	}
}
