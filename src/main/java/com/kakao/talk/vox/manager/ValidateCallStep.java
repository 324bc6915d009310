/*
 * Asks the native layer to validate the call, sending the encoded call info together with the
 * account, UUID, version name and language. start declares no exception, and cancel hands off to
 * connectStep.
 */
package com.kakao.talk.vox.manager;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.device.DeviceInfo;
import com.kakao.talk.log.AppLogger;
import com.kakao.vox.jni.VoxCore;

final class ValidateCallStep implements CallAction {
	final VoxManager	manager;

	ValidateCallStep(VoxManager manager) {
		this.manager = manager;
	}

	@Override
	public final void start() {
		AppLogger.info("com.kakao.vox", "===4> ValidateCall_VCall()");
		VoxCore core = this.manager.core;
		int ret = core.ValidateCall_VCall(this.manager.getCallInfoBuffer().encodeToString(),
				VoxManager.getAppPreferences().getAccountName(), manager.deviceInfo.getUuid(), GlobalApplication
						.getInstance().getVersionName(), DeviceInfo.getInstance().getLanguage2());
		// Only ret < 0 counts as failure, and even then the result is only logged; nothing is
		// thrown or sent to the UI.
		if (ret < 0) {
			AppLogger.error("com.kakao.vox", "ValidateCall_VCall ret : %s", new Object[] { ret });
		}
	}

	@Override
	public final void cancel() {
		this.manager.connectStep.cancel();
	}
}
