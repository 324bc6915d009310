/*
 * Remove button handler for an item box row. It sends a request carrying the item's box id, and
 * ItemBoxRemoveCallback updates the stored box once the server replies.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.view.View;

import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.shop.model.ShopItem;

final class ItemBoxRemoveClickListener implements View.OnClickListener {
    final ItemBoxAdapter adapter;
    final int position;
    final ShopItem item;

    ItemBoxRemoveClickListener(ItemBoxAdapter adapter, int position, ShopItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // Instance lookup only; sendStatusLine is invoked statically.
        ChatRequestSender.getInstance();
        ChatRequestSender.sendStatusLine(new ItemBoxRemoveCallback(this), this.item.getItemBoxId());
    }
}
