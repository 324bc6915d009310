/*
 * Finds the dates of stored logs older than today and, for each date row, queues a BuildLogsTask
 * followed by a SendLogsTask that share a new list. Dates are yyyyMMdd strings, fixed width with
 * the year first, so comparing them as text follows calendar order and the date < ? filter leaves
 * today's rows out.
 */
package com.kakao.talk.tracker;

import android.database.Cursor;
import android.os.Handler;

import com.kakao.talk.db.Database;
import com.kakao.talk.db.DatabaseWrapper;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.TaskQueue;

import java.util.ArrayList;

/**
* 이전 로그 전송 작업을 설치한다.
*/
final class SendPendingLogsTask implements Runnable {
	final Tracker tracker;
	final DatabaseWrapper database;
	final String today;
	final Handler handler;

	SendPendingLogsTask(Tracker tracker, DatabaseWrapper database, String today, Handler handler) {
		this.tracker = tracker;
		this.database = database;
		this.today = today;
		this.handler = handler;
	}

	public final void run() {
		// today 이전 날짜의 로그를 날짜별로 묶어서 보낸다.
		Cursor cursor = database.query("track_logs", new String[]{"date"}, "date < ?", new String[]{today});
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					String sendDate = cursor.getString(0);
					AppLogger.d("Tracker", "sendLog:" + sendDate);

					ArrayList<String> logs = new ArrayList<String>();
					DatabaseWrapper database = Database.getInstance().getWrapper();

					BuildLogsTask buildLogsTask = new BuildLogsTask(tracker, database, sendDate, logs);
					SendLogsTask sendLogsTask = new SendLogsTask(tracker, logs, sendDate, handler);
					// Each pair gets its own list, so lines from different dates never mix.
					TaskQueue.getInstance().postDbWithCallback(buildLogsTask, sendLogsTask);

				} while (cursor.moveToNext());
			}
			cursor.close();
		}
	}
}
