/*
 * Sends the listener a log line naming the port about to be tested, such as "Checking... TCP
 * Port:443" for port 443; does nothing without a listener.
 */
package com.kakao.talk.loco;

final class PortCheckTask implements Runnable {
	final LocoNetworkAnalyzer analyzer;
	final int port;

	PortCheckTask(LocoNetworkAnalyzer analyzer, int port) {
		this.analyzer = analyzer;
		this.port = port;
	}

	@Override
	public final void run() {
		if (this.analyzer.listener != null)
			this.analyzer.listener.onLog(String.format(
					new StringBuilder().append("Checking... TCP Port:%d")
							.toString(), new Object[] { Integer.valueOf(this.port) }));
	}
}
