/*
 * Posted when the test socket disconnects; ends the current port's test and starts the next.
 */
package com.kakao.talk.loco;

final class NextPortTask implements Runnable {
	final TcpClientListener listener;

	NextPortTask(TcpClientListener tcpClientListener) {
		this.listener = tcpClientListener;
	}

	@Override
	public final void run() {
		this.listener.analyzer.testNextPort();
	}
}
