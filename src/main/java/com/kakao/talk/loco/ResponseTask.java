/*
 * Handles one reply on the analyzer's Handler. It updates the current port's count and running
 * response time, then sends the next request, schedules a retry or moves to the next port.
 */
package com.kakao.talk.loco;

final class ResponseTask implements Runnable {
	final TcpClientListener listener;

	ResponseTask(TcpClientListener tcpClientListener) {
		this.listener = tcpClientListener;
	}

	@Override
	public final void run() {
		// A reply arriving after the last port ends the run.
		if (this.listener.analyzer.testIndex > this.listener.analyzer.portCount) {
			this.listener.analyzer.stop();
		} else {
			PortResult portResult = (PortResult) this.listener.analyzer.portResults
					.get(this.listener.analyzer.testIndex - 1);
			portResult.setReqCount(portResult.getReqCount() + 1);
			int elapsed = (int) (System.currentTimeMillis() - this.listener.analyzer.requestStartTime);
			if (this.listener.analyzer.lastRtt == -9999) {
				this.listener.analyzer.lastRtt = elapsed;
			} else {
				// Integer average with the previous value: 100 then 60 gives 80, then 40 gives 60.
				this.listener.analyzer.lastRtt = ((this.listener.analyzer.lastRtt + elapsed) / 2);
			}
			portResult.setRestime(this.listener.analyzer.lastRtt);
			// After three requests, retries wait 10 s and then 30 s (2 is bumped to 3), and the
			// next reply after that moves to the next port.
			if (this.listener.analyzer.sequence > 3) {
				this.listener.analyzer.retryCount += 1;
				if (this.listener.analyzer.retryCount > 3) {
					this.listener.analyzer.handler.post(new RestartTask(
							this.listener.analyzer));
				} else {
					if (this.listener.analyzer.retryCount == 2) {
						this.listener.analyzer.retryCount = 3;
					}
					this.listener.analyzer.retryTask = new RetryTask(this.listener.analyzer);
					this.listener.analyzer.handler.postDelayed(
							this.listener.analyzer.retryTask,
							this.listener.analyzer.retryCount * 10000);
				}
			} else
				this.listener.analyzer.sendTestRequest(elapsed);
		}
	}
}
