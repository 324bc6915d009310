/*
 * Handler that redraws the item box list for any message it receives by calling
 * ItemBoxActivity.showItemList; the message contents are ignored.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.os.Handler;
import android.os.Message;

final class ItemBoxHandler extends Handler {
    final ItemBoxActivity activity;

    ItemBoxHandler(ItemBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        ItemBoxActivity.showItemList(this.activity);
    }
}
