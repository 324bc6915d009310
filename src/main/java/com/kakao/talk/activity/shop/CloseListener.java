/*
 * Closes the shop activity on click with result code 0, whatever page the web view shows.
 */
package com.kakao.talk.activity.shop;

import android.view.View;

final class CloseListener implements View.OnClickListener {
    final ShopActivity activity;

    CloseListener(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.setResult(0);
        this.activity.finish();
    }
}
