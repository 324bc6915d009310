/*
 * Runs the DAO update from ImageViewActivity inside a database transaction opened on the
 * recent-emoticon DAO's database. Any exception is logged instead of escaping the runnable.
 */
package com.kakao.talk.activity.media;

import com.kakao.talk.db.DatabaseWrapper;
import com.kakao.talk.db.model.RecentEmoticon;
import com.kakao.talk.log.AppLogger;

final class ImageViewDbUpdater implements Runnable {
	final ImageViewActivity activity;
	
	ImageViewDbUpdater(final ImageViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		try {
			DatabaseWrapper db = RecentEmoticon.getDAO().getDatabase();
			
			db.beginTransaction();
			try {
				ImageViewActivity.dao.update();
				// This runs only if update() returns normally. When update() throws, the finally
				// block ends the transaction without it being marked successful.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
			AppLogger.error(e);
		}
	}
}
