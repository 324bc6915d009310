package com.kakao.talk.activity.shop;

import android.view.View;

/**
 * Reloads the shop page when clicked.
 */
final class RefreshListener implements View.OnClickListener {
    final ShopActivity activity;

    RefreshListener(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.webView.reload();
    }
}
