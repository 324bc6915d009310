/*
 * Dialog button handler that points the shop web view at a fixed download page address instead of
 * closing anything.
 */
package com.kakao.talk.activity.shop;

import android.content.DialogInterface;

final class VpayDownloadListener implements DialogInterface.OnClickListener {
    final ShopActivity activity;

    VpayDownloadListener(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.webView.loadUrl("http://mobile.vpay.co.kr/jsp/MISP/andown.jsp");
    }
}
