/*
 * OK button of the page's JavaScript alert dialog; confirming the pending JsResult lets the page's
 * script, which waits on the alert, go on.
 */
package com.kakao.talk.activity.shop;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertOkListener implements DialogInterface.OnClickListener {
    final JsResult result;
    final MyShopWebChromeClient chromeClient;

    JsAlertOkListener(MyShopWebChromeClient myShopWebChromeClient, JsResult jsResult) {
        this.chromeClient = myShopWebChromeClient;
        this.result = jsResult;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.result.confirm();
    }
}
