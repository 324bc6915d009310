/*
 * Posted after the last retry; abandons the current port and tests the next one.
 */
package com.kakao.talk.loco;

final class RestartTask implements Runnable {
	final LocoNetworkAnalyzer analyzer;

	RestartTask(LocoNetworkAnalyzer analyzer) {
		this.analyzer = analyzer;
	}

	@Override
	public final void run() {
		this.analyzer.testNextPort();
	}
}
