/*
 * Run when a request sent through LocoClient2.send times out; closes the client's channel.
 */
package com.kakao.talk.loco;

final class DisconnectTask2 implements Runnable {
	final LocoClient2 client;

	DisconnectTask2(LocoClient2 client) {
		this.client = client;
	}

	@Override
	public final void run() {
		client.disconnect();
	}
}
