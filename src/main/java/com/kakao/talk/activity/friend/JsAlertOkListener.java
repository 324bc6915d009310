/*
 * OK button handler for the event page's JavaScript alert dialog; confirming the JsResult lets the
 * page's waiting alert() call return.
 */
package com.kakao.talk.activity.friend;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertOkListener implements DialogInterface.OnClickListener {
    final PlusEventChromeClient chromeClient;
    final JsResult result;

    JsAlertOkListener(PlusEventChromeClient plusEventChromeClient, JsResult jsResult) {
        this.chromeClient = plusEventChromeClient;
        this.result = jsResult;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Without this call the page script would keep waiting on the alert.
        this.result.confirm();
    }
}
