/*
 * Relays the stages of an image transfer to the image viewer activity. On success it keeps the
 * reply handler carried in the message, shows dialog 1 and completes the transfer. On a response
 * it dismisses the progress dialog and schedules an image refresh half a second later. On error it
 * reports the failure and shows a toast chosen by status. Progress messages go to the activity's
 * own handler as percentages.
 */
package com.kakao.talk.activity.media;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.http.MessageHandler;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ProgressInfo;
import com.kakao.talk.util.ToastUtils;

final class ImageViewHandler extends MessageHandler {
	final ImageViewActivity activity;
	ImageViewHandler(final ImageViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onSuccess(Message msg) {
		// The message object must be a Handler; any other type throws ClassCastException here.
		activity.replyHandler = (Handler)msg.obj;
		activity.showDialog(1);
		
		activity.completeTransfer();

		return super.onSuccess(msg);
	}
	
	@Override
	public final boolean handleResponse(Message msg) {
		if (activity.handler != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}

		// Waits 500 ms on the main handler, after which ImageViewLengthUpdater calls
		// ImageViewActivity.updateImage with this handler's activity.
		GlobalApplication.getInstance().getMainHandler().postDelayed(new ImageViewLengthUpdater(ImageViewHandler.this), 500);

		// Returning false leaves the response to the default handling.
		return false;
	}
	
	@Override
	public final boolean handleError(Message msg) throws MissingDataException {
		activity.onTransferFailed();
		
		if (activity.handler != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		
		if (getHttpStatus() == 404) {
			ToastUtils.show(activity.context, R.string.error_message_for_media_404);
		} else {
			ToastUtils.show(activity.context, R.string.error_message_for_load_data_failure);
		}

		return super.handleError(msg);
	}
	
	@Override
	protected final void hideWaitingDialog(Message msg) {
		super.hideWaitingDialog(msg);
	}
	
	@Override
	public final boolean onOtherMessage(Message msg) {
		// The percent travels as the what field of an empty message, so the receiving handler
		// reads it from msg.what. The total is left on activity.progress.
		ProgressInfo dlInfo = (ProgressInfo)msg.obj;
		if (activity.handler != null) {
			activity.progress = dlInfo.getTotal();
			activity.handler.sendEmptyMessage(dlInfo.getPercent());
		}
		
		return super.onOtherMessage(msg);
	}
}
