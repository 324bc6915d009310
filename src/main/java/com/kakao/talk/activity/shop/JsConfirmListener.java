/*
 * Dialog button handler that confirms a pending JavaScript dialog result kept alongside a
 * ShopWebChromeClient. For a confirm() dialog, this makes the page's call return true.
 */
package com.kakao.talk.activity.shop;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmListener implements android.content.DialogInterface.OnClickListener {
    final ShopWebChromeClient chromeClient;
    final JsResult result;

    JsConfirmListener(ShopWebChromeClient chromeClient, JsResult jsresult) {
        super();
        this.chromeClient = chromeClient;
        result = jsresult;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        result.confirm();
    }
}
