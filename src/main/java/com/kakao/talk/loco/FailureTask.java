/*
 * Posted by testNextPort after the last port when buildResult found no candidate; tells the
 * listener the test failed.
 */
package com.kakao.talk.loco;

final class FailureTask implements Runnable {
	final LocoNetworkAnalyzer analyzer;

	FailureTask(LocoNetworkAnalyzer analyzer) {
		this.analyzer = analyzer;
	}

	@Override
	public final void run() {
		if (this.analyzer.listener != null)
			this.analyzer.listener.onTestFailed();
	}
}
