/*
 * OK button handler for the event page's JavaScript confirm dialog; confirming the JsResult makes
 * the page's confirm() call return true.
 */
package com.kakao.talk.activity.friend;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmOkListener implements DialogInterface.OnClickListener {
    final PlusEventChromeClient chromeClient;
    final JsResult result;

    JsConfirmOkListener(PlusEventChromeClient plusEventChromeClient, JsResult jsResult) {
        this.chromeClient = plusEventChromeClient;
        this.result = jsResult;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Pairs with JsConfirmCancelListener, which holds the same JsResult and cancels it
        // instead.
        this.result.confirm();
    }
}
