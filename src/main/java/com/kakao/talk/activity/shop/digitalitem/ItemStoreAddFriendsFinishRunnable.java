/*
 * Runnable that finishes the add-friends screen's hostActivity when run, so closing can be posted
 * as a deferred task.
 */
package com.kakao.talk.activity.shop.digitalitem;

final class ItemStoreAddFriendsFinishRunnable implements Runnable {
    final ItemStoreAddFriendsActivity activity;

    ItemStoreAddFriendsFinishRunnable(ItemStoreAddFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.hostActivity.finish();
    }
}
