/*
 * Opens and closes the client connection to the call server as one step of the call sequence.
 * start checks that the manager has a host and a nonzero port, chooses TLS and the port from the
 * current network type, and throws VoxException when the native connect does not return VOX_OK.
 * cancel releases audio, disconnects the client if it is still connected, and schedules a further
 * teardown step one second later.
 */
package com.kakao.talk.vox.manager;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.receiver.NetworkConnectivityReceiver;
import com.kakao.talk.receiver.NetworkType;
import com.kakao.talk.util.NetworkUtil;
import com.kakao.talk.util.StringUtils;
import com.kakao.vox.jni.VoxCore;
import com.kakao.vox.jni.VoxException;

final class ClientConnectStep implements CallAction {
	final VoxManager	manager;

	ClientConnectStep(VoxManager manager) {
		this.manager = manager;
	}

	@Override
	public final void start() throws VoxException {
		// An empty host or port 0 fails here, before any native connect is attempted.
		if (StringUtils.isEmpty(manager.host) || manager.port == 0) {
			throw new VoxException("Unkwon Host");
		}
		// Example: with a stored port of 5000, Wi-Fi connects to 5001 with TLS, and any other
		// network connects to 5000 without it.
		int isTls = 0;
		int port;
		// WIFI라면 TLS를 사용하고 port번호를 1 증가시킨다
		if (NetworkConnectivityReceiver.getNetworkType() == NetworkType.WIFI) {
			isTls = 1;
			port = manager.port + 1;
		} else {
			port = manager.port;
		}
		AppLogger.info("com.kakao.vox", "===3> Connect_VClient() : [port:%s]/[tls:%s][localIP:%s]", new Object[] { port, isTls == 1, NetworkUtil.getIpAddress2(manager.context) });
		int ret = manager.core.Connect_VClient(manager.host, port, isTls == 1);
		if (ret != VoxCore.VOX_OK) {
			AppLogger.error("com.kakao.vox", "Connect_VLocoClient() failed [%s]", new Object[] { ret });
			throw new VoxException("CallServer Connection is Failed");
		}
	}

	@Override
	public final void cancel() {
		manager.releaseAudioResources();
		// Errors from the native calls are logged and swallowed, so the delayed task below is
		// still scheduled.
		try {
			boolean isConnected = manager.core.IsConnected_VClient();
			if (isConnected) {
				AppLogger.verbose("com.kakao.vox", "[Drop Call Status] ==4> Disconnect_VClient()");
				int ret = manager.core.Disconnect_VClient();
				if (ret != VoxCore.VOX_OK) {
					AppLogger.error("com.kakao.vox", "[] failed disconnect vclient (%d)", new Object[] { ret });
				}
			}
		} catch (Exception e) {
			AppLogger.error("com.kakao.vox", e);
		}
		// ClientDisconnectTask runs on manager.handler after 1000 ms and continues the teardown
		// through clientDisconnectStep.cancel.
		manager.handler.postDelayed(new ClientDisconnectTask(this), 1000L);
	}
}
