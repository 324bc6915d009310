/*
 * Negative button of a JavaScript confirm dialog; cancelling the pending JsResult makes the page's
 * confirm() call return false so its script resumes.
 */
package com.kakao.talk.activity.shop;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmCancelListener implements DialogInterface.OnClickListener {
    final JsResult result;
    final MyShopWebChromeClient chromeClient;

    JsConfirmCancelListener(MyShopWebChromeClient myShopWebChromeClient, JsResult jsResult) {
        this.chromeClient = myShopWebChromeClient;
        this.result = jsResult;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.result.cancel();
    }
}
