/*
 * Runnable that ClientConnectStep.cancel posts with a delay, continuing the teardown through
 * clientDisconnectStep.cancel.
 */
package com.kakao.talk.vox.manager;

final class ClientDisconnectTask implements Runnable {
	final ClientConnectStep	connectStep;

	ClientDisconnectTask(ClientConnectStep step) {
		this.connectStep = step;
	}

	@Override
	public final void run() {
		connectStep.manager.clientDisconnectStep.cancel();
	}
}
