/*
 * Runnable that finishes the item box activity's selfActivity when run, so closing can be posted
 * as a deferred task.
 */
package com.kakao.talk.activity.shop.digitalitem;

final class ItemBoxFinishRunnable implements Runnable {
    final ItemBoxActivity activity;

    ItemBoxFinishRunnable(ItemBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.selfActivity.finish();
    }
}
