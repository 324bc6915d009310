/*
 * Runs with a list filled by BuildLogsTask and uploads its lines through ChatRequestSender as one
 * array tagged with the date, passing handler along.
 */
package com.kakao.talk.tracker;

import android.os.Handler;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ChatRequestSender;

import java.util.ArrayList;

/**
* 묶은 로그를 date를 태그로 하여 서버로 전송한다.
*/
final class SendLogsTask implements Runnable {
	final Tracker tracker;
	final ArrayList logs;
	final String tag;
	final Handler handler;

	SendLogsTask(Tracker tracker, ArrayList logs, String tag, Handler handler) {
		this.tracker = tracker;
		this.logs = logs;
		this.tag = tag;
		this.handler = handler;
	}

	public final void run() {

		String[] postArray = new String[logs.size()];
		for (int i = 0; i < logs.size(); i++) {
			postArray[i] = (String)logs.get(i);
		}
		// An empty list sends nothing.
		if (logs.size() > 0) {
			AppLogger.d("Tracker", tag);
			ChatRequestSender.getInstance().sendArrayUpdate(handler, tag, postArray);
		}
	}
}
