/*
 * Cancel button handler for the event page's JavaScript confirm dialog; cancelling the JsResult
 * makes the page's confirm() call return false.
 */
package com.kakao.talk.activity.friend;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmCancelListener implements DialogInterface.OnClickListener {
    final PlusEventChromeClient chromeClient;
    final JsResult result;

    JsConfirmCancelListener(PlusEventChromeClient plusEventChromeClient, JsResult jsResult) {
        this.chromeClient = plusEventChromeClient;
        this.result = jsResult;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The dialog is not cancelable, so the user can settle the result only through this
        // listener or the OK listener.
        this.result.cancel();
    }
}
