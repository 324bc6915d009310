/*
 * Executes one complete SQL statement built by Tracker.insertLog, which posts this task to the
 * database task queue.
 */
package com.kakao.talk.tracker;

import com.kakao.talk.db.DatabaseWrapper;

/**
* 로그를 기록 및 저장함.
*/
final class InsertLogTask implements Runnable {
	final Tracker tracker;
    final DatabaseWrapper database;
	final String sql;

	InsertLogTask(Tracker tracker, DatabaseWrapper database, String sql) {
		this.tracker = tracker;
        this.database = database;
		this.sql = sql;
	}

	public final void run() {
		database.execSQL(sql);
	}
}
