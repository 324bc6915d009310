/*
 * Click handler that finishes the alert activity it was built with, whichever view triggered it.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.view.View;

final class ItemStoreAlertCloseListener implements View.OnClickListener {
    final ItemStoreAlertActivity activity;

    ItemStoreAlertCloseListener(ItemStoreAlertActivity itemStoreAlertActivity) {
        this.activity = itemStoreAlertActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
