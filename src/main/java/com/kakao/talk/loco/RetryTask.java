/*
 * Resends a test request reporting lastRtt, then clears retryTask so testNextPort has nothing to
 * remove.
 */
package com.kakao.talk.loco;

final class RetryTask implements Runnable {
	final LocoNetworkAnalyzer analyzer;

	RetryTask(LocoNetworkAnalyzer analyzer) {
		this.analyzer = analyzer;
	}

	@Override
	public final void run() {
		this.analyzer.sendTestRequest(this.analyzer.lastRtt);
		this.analyzer.retryTask = null;
	}
}
