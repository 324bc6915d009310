/*
 * Turns socket events into tasks on the analyzer's Handler: a reply posts ResponseTask, and a
 * disconnect posts NextPortTask, which tests the next port.
 */
package com.kakao.talk.loco;

import com.kakao.talk.http.SocketListener;

final class TcpClientListener implements SocketListener {
	final LocoNetworkAnalyzer analyzer;

	TcpClientListener(LocoNetworkAnalyzer analyzer) {
		this.analyzer = analyzer;
	}

	@Override
	public final void onDisconnected() {
		this.analyzer.handler.post(new NextPortTask(this));
	}

	@Override
	public final void onDataReceived() {
		this.analyzer.handler.post(new ResponseTask(this));
	}
}
