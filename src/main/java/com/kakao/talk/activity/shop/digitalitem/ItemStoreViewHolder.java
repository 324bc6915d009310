/*
 * Per-row cache of an item store row's views plus the bound item id, which the shared row click
 * listener reads.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.widget.ImageView;
import android.widget.TextView;

public final class ItemStoreViewHolder {
    ImageView badgeView;
    String itemId;
    TextView nameView;
    TextView priceView;
    ImageView thumbView;
    TextView titleView;

    protected ItemStoreViewHolder() {
    }
}
