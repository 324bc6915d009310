/*
 * One of the two actions of the leave-call confirm dialog. It turns off the dialog check, then
 * either hangs up and finishes if a call is still active, or navigates with the saved request
 * code.
 */
package com.kakao.talk.activity.control;

import com.kakao.talk.vox.manager.CallState;
import com.kakao.talk.vox.manager.VoxManager;

final class CallFinishRunnable implements Runnable {
	final NotificationControlActivity activity;
	final int requestCode;

	CallFinishRunnable(NotificationControlActivity notificationControlActivity, int i) {
		activity = notificationControlActivity;
		requestCode = i;
	}

	@Override
	public final void run() {
		// Clearing this makes the navigate call below skip the leave-call check, so the dialog is
		// not shown again.
		activity.canShowDialog = false;
		if (VoxManager.getInstance().getCallState() != CallState.DISCONNECTED) {
			VoxManager.getInstance().hangup(VoxManager.getHangupReason());
			VoxManager.getInstance().setCallEndHandler(new CallEndHandler(this));
			activity.finish();
		} else {
			activity.navigate(requestCode);
		}
	}
}
