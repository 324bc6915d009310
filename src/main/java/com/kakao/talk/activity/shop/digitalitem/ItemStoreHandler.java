/*
 * Handler that reloads the item store list on any message by calling the activity's loadItems; the
 * message contents are ignored.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.os.Handler;
import android.os.Message;

final class ItemStoreHandler extends Handler {
    final ItemStoreActivity activity;

    ItemStoreHandler(ItemStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.activity.loadItems();
    }
}
