package com.kakao.talk.loco;

/**
 * Posted once every port is done and one of them answered.
 */
final class FinishTask implements Runnable {
	final LocoNetworkAnalyzer analyzer;

	FinishTask(LocoNetworkAnalyzer analyzer) {
		this.analyzer = analyzer;
	}

	@Override
	public final void run() {
		if (this.analyzer.listener != null)
			this.analyzer.listener.onTestComplete();
	}
}
