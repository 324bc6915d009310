/*
 * Click listener that opens the item store from ItemBoxActivity for a result, which comes back to
 * ItemBoxActivity under request code 100.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.util.IntentUtils;

final class ItemBoxBuyListener implements View.OnClickListener {
    final ItemBoxActivity activity;

    ItemBoxBuyListener(ItemBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = IntentUtils.itemStoreIntent(activity.self);
        activity.startActivityForResult(intent, 100);
    }
}
