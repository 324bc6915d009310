/*
 * Each message shows the integer stored in counterView's tag as its text and then stores that
 * value plus one, so the tag acts as the running counter.
 */
package com.kakao.talk.activity.media;

import android.os.Handler;
import android.os.Message;

final class RecordCounterHandler extends Handler {
	final RecordActivity activity;
	
	RecordCounterHandler(final RecordActivity activity) {
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg) {
		int millis = (Integer)activity.counterView.getTag();
		activity.counterView.setText(String.valueOf(millis));
		activity.counterView.setTag(millis + 1);
	}
}
