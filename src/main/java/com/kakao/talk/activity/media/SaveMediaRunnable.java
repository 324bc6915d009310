/*
 * Database job queued by saveMediaState that writes the fragment's chat log entry inside a
 * transaction on the database handle from the RecentEmoticon DAO.
 */
package com.kakao.talk.activity.media;

import com.kakao.talk.db.DatabaseWrapper;
import com.kakao.talk.db.model.RecentEmoticon;
import com.kakao.talk.log.AppLogger;

final class SaveMediaRunnable implements Runnable {
    final VideoPlayerFragment fragment;

    SaveMediaRunnable(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            DatabaseWrapper database = RecentEmoticon.getDAO().getDatabase();
            database.beginTransaction();
            try {
                this.fragment.mediaItem.update();
                // An exception from update skips setTransactionSuccessful, the finally block still
                // ends the transaction, and the outer catch only logs, so no failure leaves this
                // method.
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }
}
