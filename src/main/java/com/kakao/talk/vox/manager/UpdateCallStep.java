/*
 * Sends updated call info to the native layer with the same kind of arguments as MakeCallStep, but
 * takes the account and UUID from VoxManager.getAppPreferences and manager.deviceInfo.
 */
package com.kakao.talk.vox.manager;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.device.DeviceInfo;
import com.kakao.talk.log.AppLogger;

final class UpdateCallStep implements CallAction {
	final VoxManager	manager;

	UpdateCallStep(VoxManager manager) {
		this.manager = manager;
	}

	@Override
	public final void start() {
		AppLogger.info("com.kakao.vox", "===4-1> UpdateCall_VCall()");
		int ret = this.manager.core.UpdateCall_VCall(this.manager.getCallInfoBuffer().encodeToString(),
				VoxManager.getAppPreferences().getAccountName(), manager.deviceInfo.getUuid(), GlobalApplication
						.getInstance().getVersionName(), DeviceInfo.getInstance().getLanguage2());
		// A negative result does not throw; it posts message 18 to uiHandler, so
		// ConnectionConnectedTask still goes on to send message 1 after this step.
		if (ret < 0) {
			AppLogger.error("com.kakao.vox", "UpdateCall_VCall " + ret);
			this.manager.uiHandler.sendMessage(this.manager.uiHandler
					.obtainMessage(18));
		}
	}

	@Override
	public final void cancel() {
		manager.connectStep.cancel();
	}
}
