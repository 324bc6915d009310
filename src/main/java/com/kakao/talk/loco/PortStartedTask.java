/*
 * Tells the listener the 1-based position of the port now under test, unless testIndex has already
 * moved past the last port.
 */
package com.kakao.talk.loco;

final class PortStartedTask implements Runnable {
	final LocoNetworkAnalyzer analyzer;

	PortStartedTask(LocoNetworkAnalyzer analyzer) {
		this.analyzer = analyzer;
	}

	@Override
	public final void run() {
		if ((this.analyzer.listener != null)
				&& (this.analyzer.testIndex <= this.analyzer.portCount))
			this.analyzer.listener.onPortChecking(this.analyzer.testIndex);
	}
}
