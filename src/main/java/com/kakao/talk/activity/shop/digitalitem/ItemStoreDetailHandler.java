/*
 * Handler that reloads the activity's items on every message, whatever its what value;
 * ItemStorePurchaseActivity registers it for REQUEST_LOAD_ITEM.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.os.Handler;
import android.os.Message;

final class ItemStoreDetailHandler extends Handler {
    final ItemStoreBaseActivity activity;

    ItemStoreDetailHandler(ItemStoreBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        activity.loadItems();
    }
}
