/*
 * Download button handler for an item box row. It builds a download intent from the bound item's
 * id and purchase type and starts it from the item box activity.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.shop.model.ShopItem;
import com.kakao.talk.util.IntentUtils;

final class ItemBoxDownloadClickListener implements View.OnClickListener {
    final ItemBoxAdapter adapter;
    final ShopItem item;

    ItemBoxDownloadClickListener(ItemBoxAdapter adapter, ShopItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // The item kind goes through fromValue, so an unrecognised kind is sent as BUY; the last
        // argument is always 0L.
        Intent intent = IntentUtils.itemStoreDownloadIntent(this.adapter.activity.selfActivity, this.item.getItemId(), ItemStorePurchaseType.fromValue(Integer.valueOf(this.item.getItemKind()).intValue()), 0L);
        this.adapter.activity.startActivity(intent);
    }
}
