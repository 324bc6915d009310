/*
 * Positive-button handler for the dialog that PlusHomeChromeClient.onJsConfirm builds; confirming
 * the JsResult makes the page's confirm call return true.
 */
package com.kakao.talk.activity.friend;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmOkListener2 implements DialogInterface.OnClickListener {
    final JsResult result;
    final PlusHomeChromeClient chromeClient;

    JsConfirmOkListener2(PlusHomeChromeClient plusHomeChromeClient, JsResult jsResult) {
        this.chromeClient = plusHomeChromeClient;
        this.result = jsResult;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.result.confirm();
    }
}
