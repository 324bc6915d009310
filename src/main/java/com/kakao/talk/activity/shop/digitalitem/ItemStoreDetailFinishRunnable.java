/*
 * Runnable that finishes ItemStoreDetailActivity through its self reference, setting no result
 * first.
 */
package com.kakao.talk.activity.shop.digitalitem;

final class ItemStoreDetailFinishRunnable implements Runnable {
    final ItemStoreDetailActivity activity;

    ItemStoreDetailFinishRunnable(ItemStoreDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.self.finish();
    }
}
