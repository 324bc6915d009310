/*
 * OK-button handler for the dialog that MispWebChromeClient shows in place of a page's JavaScript
 * alert. Confirming the JsResult lets the paused page script continue.
 */
package com.kakao.talk.activity.shop;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertConfirmListener implements DialogInterface.OnClickListener {
    final MispWebChromeClient chromeClient;
    final JsResult result;

    JsAlertConfirmListener(MispWebChromeClient webchromeclient, JsResult jsresult) {
        super();
        chromeClient = webchromeclient;
        result = jsresult;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
