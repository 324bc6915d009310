/*
 * Positive button of a JavaScript confirm dialog; confirming the pending JsResult makes the page's
 * confirm() call return true and lets its script resume.
 */
package com.kakao.talk.activity.shop;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmOkListener implements DialogInterface.OnClickListener {
    final JsResult result;
    final MyShopWebChromeClient chromeClient;

    JsConfirmOkListener(MyShopWebChromeClient myShopWebChromeClient, JsResult jsResult) {
        this.chromeClient = myShopWebChromeClient;
        this.result = jsResult;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.result.confirm();
    }
}
