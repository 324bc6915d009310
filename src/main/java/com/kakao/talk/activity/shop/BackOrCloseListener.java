/*
 * Handles a click by going back in the shop web view's history when it can; with nothing to go
 * back to, it finishes the activity with result code 0.
 */
package com.kakao.talk.activity.shop;

import android.view.View;

final class BackOrCloseListener implements View.OnClickListener {
    final ShopActivity activity;

    BackOrCloseListener(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.webView.canGoBack()) {
            this.activity.webView.goBack();
            return;
        }
        this.activity.setResult(0);
        this.activity.finish();
    }
}
