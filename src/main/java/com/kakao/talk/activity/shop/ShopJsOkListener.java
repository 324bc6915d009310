/*
 * OK button for JavaScript alerts on the shop screen; confirming the JsResult unblocks the page
 * script that raised the alert.
 */
package com.kakao.talk.activity.shop;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class ShopJsOkListener implements DialogInterface.OnClickListener {
    final JsResult result;
    final ShopWebChromeClient chromeClient;

    ShopJsOkListener(ShopWebChromeClient shopWebChromeClient, JsResult jsResult) {
        this.chromeClient = shopWebChromeClient;
        this.result = jsResult;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.result.confirm();
    }
}
