/*
 * Click handler that closes the shop activity at once with result code 0, without looking at web
 * history.
 */
package com.kakao.talk.activity.shop;

import android.view.View;

final class CloseButtonListener implements View.OnClickListener {
    final ShopActivity activity;

    CloseButtonListener(ShopActivity shopActivity) {
        this.activity = shopActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.setResult(0);
        this.activity.finish();
    }
}
