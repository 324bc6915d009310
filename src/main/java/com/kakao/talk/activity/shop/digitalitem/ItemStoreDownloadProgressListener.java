/*
 * Adapts download callbacks to the download activity by wrapping each one in a task and posting it
 * to the given handler, so completion, progress and error work runs on that handler's thread in
 * the order the callbacks arrived.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.os.Handler;

import com.kakao.talk.shop.manager.DownloadListener;

final class ItemStoreDownloadProgressListener implements DownloadListener {
	ItemStoreDownloadActivity activity;

	Handler handler;

	ItemStoreDownloadProgressListener(final ItemStoreDownloadActivity activity, final Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public final void onComplete() {
		final Runnable task = new DownloadCompleteTask(this);
		handler.post(task);
	}

	@Override
	public final void onProgress(final int n, final int max) {
		final Runnable task = new ProgressTextUpdateTask(this, n, max);
		handler.post(task);
	}

	@Override
	public final void onError() {
		final Runnable task = new DownloadFailedTask(this);
		handler.post(task);
	}
}
