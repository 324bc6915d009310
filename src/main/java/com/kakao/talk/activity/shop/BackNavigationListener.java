/*
 * Click handler that moves the shop web view one page back, and closes the shop activity with
 * result code 0 once no history remains.
 */
package com.kakao.talk.activity.shop;

import android.view.View;

final class BackNavigationListener implements View.OnClickListener {
    final ShopActivity activity;

    BackNavigationListener(ShopActivity activity) {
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
