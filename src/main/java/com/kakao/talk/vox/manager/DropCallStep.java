/*
 * Ends an active call. start sends the drop call event, sets the drop reason to 1, asks the native
 * layer to drop the call, and then disconnects the client if it is still connected. Native
 * failures are logged here rather than thrown.
 */
package com.kakao.talk.vox.manager;

import com.kakao.talk.log.AppLogger;
import com.kakao.vox.jni.VoxCore;

final class DropCallStep implements CallAction {
	final VoxManager	manager;

	DropCallStep(VoxManager manager) {
		this.manager = manager;
	}

	@Override
	public final void start() {
		VoxManager.sendCallEvent(1, null);
		AppLogger.verbose("com.kakao.vox", "[Drop Call Status] ==3> DropCall_VCall()");
		// This runs before the manager.dropReason field is passed to the native drop on the next
		// line.
		manager.setDropReason(1);
		int ret = this.manager.core.DropCall_VCall(manager.dropReason, "test userinfo");
		if (ret != VoxCore.VOX_OK) {
			AppLogger.warn("com.kakao.vox", "[] failed drop call_vcall (%d)", new Object[] { ret });
		}
		boolean isConnected = this.manager.core.IsConnected_VClient();
		if (isConnected) {
			AppLogger.verbose("com.kakao.vox", "[Drop Call Status] ==4> Disconnect_VClient()");
			ret = this.manager.core.Disconnect_VClient();
			if (ret != VoxCore.VOX_OK) {
				AppLogger.error("com.kakao.vox", "[] failed disconnect vclient (%d)", new Object[] { ret });
			}
		}
	}

	@Override
	public final void cancel() {
		manager.dropCallStep.cancel();
	}
}
