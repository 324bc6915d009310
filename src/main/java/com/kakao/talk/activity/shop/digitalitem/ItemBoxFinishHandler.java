/*
 * Handler that closes the item box screen when any message arrives, ignoring what the message
 * holds.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.os.Handler;
import android.os.Message;

final class ItemBoxFinishHandler extends Handler {
    final ItemBoxActivity activity;

    ItemBoxFinishHandler(ItemBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.activity.selfActivity.finish();
    }
}
