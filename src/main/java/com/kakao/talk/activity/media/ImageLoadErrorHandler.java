/*
 * Handles the outcome of an image download for an image-loading runnable. Successes are simply
 * consumed, failures show a toast chosen by HTTP status, and hiding the waiting dialog cancels the
 * activity's loader.
 */
package com.kakao.talk.activity.media;

import android.os.Message;

import com.kakao.talk.http.MessageHandler;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ToastUtils;

final class ImageLoadErrorHandler extends MessageHandler {
	final ImageLoadRunnable owner;
	
	ImageLoadErrorHandler(ImageLoadRunnable base) {
		owner = base;
	}

	@Override
	public final boolean handleResponse(Message msg) {
		// Returning true marks the response as handled, with nothing else done.
		return true;
	}

	@Override
	public final boolean handleError(Message msg) {
		if (getHttpStatus() == 404) {
			ToastUtils.show(owner.activity.context, R.string.error_message_for_media_404);
		} else {
			ToastUtils.show(owner.activity.context, R.string.error_message_for_load_data_failure);
		}
		
		return true;
	}
	
	@Override
	protected final void hideWaitingDialog(Message msg) {
		// Instead of dismissing a dialog, this cancels the loader reached through the owner's
		// activity.
		owner.activity.loader.cancel();
	}
}
