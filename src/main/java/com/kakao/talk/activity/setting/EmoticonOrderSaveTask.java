/*
 * Writes the current list order of the activity's emoticon items back into each item as a 1-based
 * set order, updating each item in turn.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.db.model.EmoticonItem;
import com.kakao.talk.log.AppLogger;

final class EmoticonOrderSaveTask implements Runnable {
    final EmoticonSettingActivity activity;

    EmoticonOrderSaveTask(EmoticonSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        for (int i = 0; i < activity.items.size(); i++) {
            EmoticonItem item = activity.items.get(i);
            // Orders start at 1: the item at index 2 gets order 3.
            item.setSetOrder(i + 1);
            item.update();

            AppLogger.verbose("item  : " + item);
        }

    }
}
