/*
 * Database-queue job that removes one emoticon set from the item manager and resource cache, logs
 * it with RecentEmoticonManager, and then stores the sync timestamp.
 */
package com.kakao.talk.shop.manager;

import com.kakao.talk.chatroom.EmoticonItemManager;
import com.kakao.talk.chatroom.EmoticonResourceCache;
import com.kakao.talk.chatroom.RecentEmoticonManager;
import com.kakao.talk.db.model.EmoticonItem;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.shop.model.ShopPreferences;

final class RemoveItemTask implements Runnable {
    final ItemBoxManager owner;
    final EmoticonItem item;
    final long time;

    RemoveItemTask(ItemBoxManager manager, EmoticonItem emoticonItem, long timestamp) {
        this.owner = manager;
        this.item = emoticonItem;
        this.time = timestamp;
    }

    public final void run() {
        // Any exception is logged as a warning and skips the remaining steps, so a failed removal
        // leaves the stored timestamp unchanged.
        try {
            AppLogger.verbose("removing id : %s", this.item.getId());
            EmoticonItemManager.getInstance().removeItem(this.item);
            EmoticonResourceCache.getInstance().removeResources(this.item);
            RecentEmoticonManager.getInstance().logRecentResult(this.item.getId());
            ShopPreferences.getInstance().setTimestamp(time);
        } catch (Exception e) {
            AppLogger.warn("They might be removed");
        }
    }
}
