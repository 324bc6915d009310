/*
 * Posted by TrackerHandler after a successful upload; a failed delete is only logged, leaving the
 * rows for a later send.
 */
package com.kakao.talk.tracker;

import com.kakao.talk.log.AppLogger;

/**
* DB에 저장된 해당 날짜의 로그를 삭제함.
*/
final class DeleteOldLogsTask implements Runnable {
	final TrackerHandler owner;
	final String date;

	DeleteOldLogsTask(TrackerHandler owner, String date) {
		this.owner = owner;
		this.date = date;
	}

	public final void run() {
		try {
			owner.database.delete("track_logs", "date = ?", new String[]{date});
		} catch (Exception e) {
			AppLogger.e(e);
		}
	}
}
