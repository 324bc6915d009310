/*
 * Background task that makes sure an emoticon file is present locally, downloading it if needed,
 * then decodes its frame metadata into the view. It works while holding the lock that
 * AnimatedGifLoader hands out for the resource's server path.
 */
package com.kakao.talk.widget;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.util.ResourceRepository;

import java.io.File;

final class GifMetaLoadTask implements Runnable {

	final EmoticonItemResource resource;
	final AnimatedGifView view;

	GifMetaLoadTask(EmoticonItemResource resource, AnimatedGifView view) {
		this.resource = resource;
		this.view = view;
	}

	/**
	 * 다운로드 후 프레임별 메타정보를 읽는다.
	 * lock을 사용하면서 중복 다운로드를 방지
	 */
	@Override
	public final void run() {
		Thread.currentThread().setPriority(4);
		final Object lock = AnimatedGifLoader.getLock(resource.getServerPath());
		try {
			synchronized (lock) {
				File attachment = ResourceRepository.getInstance()
						.getFile(resource.getServerPath(), SecureStrings.EMOTICON_RESOURCE_TYPE);

				if (!attachment.exists()) {
					AnimatedGifLoader.download(resource);
				}

				// A download can end without the file; in that case the task quits without
				// decoding.
				if (!attachment.exists()) {
					return;
				}

				if (!resource.equals(view.getResource())) {
					// 다른 이모티콘이면 갱신하지 않는다.
					return;
				}

				AnimatedGifLoader.decodeMeta(resource, attachment.getAbsolutePath(), view);
			}
		}
		finally {
			// Runs on every exit, including the early returns.
			AnimatedGifLoader.removeLock(resource.getServerPath());
		}
	}
}
