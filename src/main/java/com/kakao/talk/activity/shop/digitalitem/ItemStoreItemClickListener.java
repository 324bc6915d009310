/*
 * Row click handler shared by all item store rows. It reads the item id from the clicked row's
 * view holder and opens the detail screen for that id with request code 102.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class ItemStoreItemClickListener implements View.OnClickListener {
    final ItemStoreAdapter adapter;

    ItemStoreItemClickListener(ItemStoreAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // Relies on the clicked view's tag being the ItemStoreViewHolder that ItemStoreAdapter
        // sets on every row it inflates.
        ItemStoreViewHolder itemStoreViewHolder = (ItemStoreViewHolder) view.getTag();
        Activity activity = this.adapter.activity.selfActivity;
        String str = itemStoreViewHolder.itemId;
        Intent intent = new Intent(activity, ItemStoreDetailActivity.class);
        intent.putExtra(ItemStoreDetailActivity.EXTRA_ITEM_ID, str);
        this.adapter.activity.startActivityForResult(intent, 102);
    }
}
