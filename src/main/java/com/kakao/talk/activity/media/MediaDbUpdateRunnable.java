/*
 * Runs the update of VideoViewActivity's shared dao inside one transaction on the database reached
 * through RecentEmoticon's DAO, then logs and swallows any exception.
 */
package com.kakao.talk.activity.media;

import com.kakao.talk.db.DatabaseWrapper;
import com.kakao.talk.db.model.RecentEmoticon;
import com.kakao.talk.log.AppLogger;

final class MediaDbUpdateRunnable implements Runnable {
    final VideoViewActivity activity;

    MediaDbUpdateRunnable(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            DatabaseWrapper writableDatabase = RecentEmoticon.getDAO().getDatabase();
            writableDatabase.beginTransaction();
            try {
                VideoViewActivity.dao.update();
                // Marked successful only after update() returns; if it throws, endTransaction in
                // finally closes the transaction without that mark and the error is logged.
                writableDatabase.setTransactionSuccessful();
            } finally {
                writableDatabase.endTransaction();
            }
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }
}
