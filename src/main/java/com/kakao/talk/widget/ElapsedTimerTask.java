/*
 * Timer task measuring time since its construction; it runs on the Timer's thread and hands each
 * reading to the layout's uiHandler.
 */
package com.kakao.talk.widget;

import java.util.TimerTask;

final class ElapsedTimerTask extends TimerTask {
	final CallInformLayout layout;
	private long startTime = 0;
	
	public ElapsedTimerTask(final CallInformLayout layout) {
		this.layout = layout;
		startTime = System.currentTimeMillis();
	}

	// posts the elapsed call time to the layout's handler
	@Override
	public final void run() {
		// Posted at the front of the queue so the tick is handled before other pending messages;
		// what 0 carries the elapsed milliseconds.
		this.layout.uiHandler.sendMessageAtFrontOfQueue(this.layout.uiHandler.obtainMessage(0, Long.valueOf((System.currentTimeMillis() - this.startTime))));
	}
}
