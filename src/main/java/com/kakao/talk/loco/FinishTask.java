package com.kakao.talk.loco;

/**
 * Posted from start.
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
