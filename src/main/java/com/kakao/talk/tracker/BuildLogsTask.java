/*
 * Reads every track_logs row for one date and appends each as a formatted line to a list the
 * caller owns, which a SendLogsTask later sends. Rows of page C015 are held back, and at most five
 * of them with the highest count are appended after all other lines.
 */
package com.kakao.talk.tracker;

import android.database.Cursor;

import com.kakao.talk.db.DatabaseWrapper;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.StringUtils;

import java.util.ArrayList;

final class BuildLogsTask implements Runnable {
	final Tracker tracker;
	final DatabaseWrapper database;
	final String date;
	final ArrayList logs; // output

	BuildLogsTask(Tracker tracker, DatabaseWrapper database, String date, ArrayList logs) {
		this.tracker = tracker;
		this.database = database;
		this.date = date;
		this.logs = logs;
	}

	public final void run() {
		TopEntriesCollector topEntriesCollector = new TopEntriesCollector(tracker);
		Cursor c = database.queryWithGroup("track_logs", null, "date = ?", new String[]{date}, null, null);
		// A null cursor or one with no rows leaves logs empty, and SendLogsTask then sends
		// nothing.
		if (c == null) {
			return;
		}
		if (!c.moveToFirst()) {
			c.close();
			return;
		}
		final int indexPageId = c.getColumnIndex("page_id");
		final int indexActionId = c.getColumnIndex("action_id");
		final int indexCount = c.getColumnIndex("count");
		final int indexMetadata = c.getColumnIndex("metadata");

		do {
			String pageId = c.getString(indexPageId);
			int actionId = c.getInt(indexActionId);
			int count = c.getInt(indexCount);
			String metadata = c.getString(indexMetadata);
			// A row with page A1, action 3, count 12 and metadata k=v becomes A1.03.12[k=v]; null
			// or empty metadata gives A1.03.12[].
			String log = String.format("%s.%02d.%d[%s]", pageId, actionId, count, StringUtils.isEmpty(metadata) ? "" : metadata);
			// C015 페이지 로그는 count 상위 항목만 보낸다.
			if (pageId.contentEquals("C015")) {
				topEntriesCollector.addEntry(log, count);
			} else {
				logs.add(log);
			}
		} while (c.moveToNext());

		logs.addAll(topEntriesCollector.getTopEntries());
		AppLogger.d("Tracker", logs.toString());
		AppLogger.d("Tracker", "log count:" + logs.size());
		c.close();
	}
}
