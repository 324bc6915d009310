/*
 * Initialises the native manager with the stored country code and then registers device info.
 * start throws VoxException if either step fails, so SetDeviceInfo is reached only after init
 * returns VOX_OK. cancel calls Uninit_VManager inside a try and logs a non-OK result or any
 * exception instead of rethrowing it.
 */
package com.kakao.talk.vox.manager;

import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.log.AppLogger;
import com.kakao.vox.jni.VoxCore;
import com.kakao.vox.jni.VoxException;

final class VManagerInitStep implements CallAction {
	final VoxManager	manager;

	VManagerInitStep(VoxManager manager) {
		this.manager = manager;
	}

	@Override
	public final void start() throws VoxException {
		AppLogger.info("com.kakao.vox", "===1> Init_VManager()");
		int i = manager.core.Init_VManager(0, AppPreferences.getInstance().getCountryCode());
		if (i != VoxCore.VOX_OK) {
			throw new VoxException("Vox_Init() failed");
		}
		boolean deviceInfoSet = this.manager.core.SetDeviceInfo();
		// SetDeviceInfo returns a boolean, not a status code: true returns normally, and false
		// falls through to the throw.
		if (deviceInfoSet != false) {
			return;
		}
		throw new VoxException("Vox_SetDeviceInfo() failed");
	}

	@Override
	public final void cancel() {
		AppLogger.verbose("com.kakao.vox", "[Drop Call Status] ==6> Uninit_VManager()");
		try {
			int i = manager.core.Uninit_VManager();
			if (i != VoxCore.VOX_OK) {
				AppLogger.error("com.kakao.vox", "[] failed uninit voxmanager (%d)", new Object[] { i });
			}
		} catch (Exception e) {
			AppLogger.error("com.kakao.vox", e);
		}
		manager.vManagerInitStep.cancel();
	}
}
