package com.kakao.talk.chatroom;

import com.kakao.talk.db.DatabaseWrapper;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.chatroom.FriendItem;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ReadableArray;
import com.kakao.talk.network.ReadableException;
import com.kakao.talk.util.NotificationCenter;

/**
 * Applies a batch of friend records to friends the manager already knows, all inside one database
 * transaction.
 */
final class FriendBatchSaveRunnable implements Runnable {
        final FriendManager owner;
        final ReadableArray records;

        FriendBatchSaveRunnable(FriendManager outer, ReadableArray records) {
            this.owner = outer;
            this.records = records;
        }

        @Override
        public final void run() {
            DatabaseWrapper db = Friend.getDAO().getDatabase();
            db.beginTransaction();
            boolean changed = false;
            try {
                for (int i = 0; i < this.records.length(); i++) {
                    FriendItem item = new FriendItem(this.records.getReadableObject(i), false);
                    Friend friend = owner.findFriend(item.getFriendId());
                    // Records whose id has no known friend are skipped; no new friend is created
                    // here.
                    if (friend != null) {
                        boolean c = friend.updateFromInfo(item);
                        // Once any record reports a change, the flag stays true even if later
                        // updates report none.
                        if (!changed) {
                            changed = c;
                        }
                    }
                }
                // This is only reached when every record parsed. A ReadableException ends the loop
                // without marking the transaction successful.
                db.setTransactionSuccessful();
            } catch (ReadableException e) {
                AppLogger.error(e);
            } finally {
                db.endTransaction();
                // Listeners are still notified after a parse failure if an earlier record had
                // already reported a change.
                if (changed) {
                    NotificationCenter.getInstance().notify(FriendManager.FRIENDS_CHANGED);
                }
            }
        }
    }
