/*
 * Places an outgoing call and, on cancel, tears down the call and the media engine. start passes
 * the encoded call info, account name, device UUID, app version name and language to the native
 * make-call, and turns a negative result into a VoxException. cancel drops the call with the
 * current drop reason, stops the media engine only if it was started, and then uninitialises it.
 */
package com.kakao.talk.vox.manager;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.device.DeviceInfo;
import com.kakao.talk.log.AppLogger;
import com.kakao.vox.jni.VoxCore;
import com.kakao.vox.jni.VoxException;

final class MakeCallStep implements CallAction {
	final VoxManager	manager;

	MakeCallStep(VoxManager manager) {
		this.manager = manager;
	}

	@Override
	public final void start() throws VoxException {
		// Read once, so the logged version name and the one sent are the same value.
		String buildVer = GlobalApplication.getInstance().getVersionName();
		AppLogger.info("com.kakao.vox", "[%s]===4> MakeCall_VCall() %s/%s/%s/%s", new Object[] {
				Thread.currentThread().getId(),
				AppPreferences.getInstance().getAccountName(),
				DeviceInfo.getInstance().getUuid(),
				buildVer,
				DeviceInfo.getInstance().getLanguage2() });
		int ret = manager.core.MakeCall_VCall(manager.getCallInfoBuffer().encodeToString(), AppPreferences
				.getInstance().getAccountName(), DeviceInfo.getInstance().getUuid(), buildVer, DeviceInfo.getInstance()
				.getLanguage2());
		// Tests ret < 0 rather than != VOX_OK, so every nonnegative result counts as success.
		if (ret < 0) {
			AppLogger.warn("com.kakao.vox", "[] failed make_call (%d)", new Object[] { ret });
			throw new VoxException("MakeCall error " + ret);
		}
	}

	@Override
	public final void cancel() {
		// Any exception from a native call is caught and logged; a failure partway skips the
		// remaining native steps but still reaches the final line.
		try {
			AppLogger.verbose("com.kakao.vox", "[Drop Call Status] ==1> DropCall_VCall() dropReason:%s",
					new Object[] { manager.dropReason });
			// Sends an empty user info string, unlike DropCallStep, which sends its own text.
			int ret = manager.core.DropCall_VCall(manager.dropReason, "");
			if (ret != VoxCore.VOX_OK) {
				AppLogger.warn("com.kakao.vox", "[] failed drop call_vcall (%d)", new Object[] { ret });
			}
			// Stopping is skipped when the engine never started; the uninit below runs either way.
			boolean isStarted = manager.core.IsStarted_VoxMediaEngine();
			AppLogger.verbose("com.kakao.vox", "[Drop Call Status] ==2> Stop_VoxMediaEngine() / isStarted:%s",
					new Object[] { isStarted });
			if (isStarted) {
				ret = manager.core.Stop_VoxMediaEngine();
				if (ret != VoxCore.VOX_OK) {
					AppLogger.error("com.kakao.vox", "[] failed stop vox media engine(%d)", new Object[] { ret });
				}
			}
			AppLogger.verbose("com.kakao.vox", "[Drop Call Status] ==3> Uninit_VoxMediaEngine()");
			ret = manager.core.Uninit_VoxMediaEngine();
			if (ret != VoxCore.VOX_OK) {
				AppLogger.error("com.kakao.vox", "[] failed uninit vox media engine(%d)", new Object[] { ret });
			}
		} catch (Exception e) {
			AppLogger.error("com.kakao.vox", e);
		}
		manager.dropCallStep.cancel();
	}
}
