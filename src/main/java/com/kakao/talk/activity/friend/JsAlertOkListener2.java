/*
 * Button handler for the dialog that PlusHomeChromeClient.onJsAlert builds; confirming the
 * JsResult lets the page's pending alert call return.
 */
package com.kakao.talk.activity.friend;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertOkListener2 implements DialogInterface.OnClickListener {
    final JsResult result;
    final PlusHomeChromeClient chromeClient;

    JsAlertOkListener2(PlusHomeChromeClient plusHomeChromeClient, JsResult jsResult) {
        this.chromeClient = plusHomeChromeClient;
        this.result = jsResult;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.result.confirm();
    }
}
