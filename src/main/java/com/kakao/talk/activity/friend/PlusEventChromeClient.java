/*
 * Replaces the WebView's JavaScript alert and confirm dialogs with native AlertDialogs for the
 * event page. Each dialog is non-cancelable and settles its JsResult through the matching listener
 * class. Once loading progress reaches 100, the activity's progress dialog is hidden.
 */
package com.kakao.talk.activity.friend;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class PlusEventChromeClient extends WebChromeClient {
    final PlusEventActivity activity;

    PlusEventChromeClient(PlusEventActivity plusEventActivity) {
        this.activity = plusEventActivity;
    }

    @Override
    public final boolean onJsAlert(WebView webView, String str, String str2, JsResult jsResult) {
        // str2 is the message text the page passed; the URL in str is not shown.
        new AlertDialog.Builder(this.activity.context).setMessage(str2).setPositiveButton(android.R.string.ok, new JsAlertOkListener(this, jsResult))
                .setCancelable(false).create().show();
        // Returning true tells the WebView the dialog is handled here, so it shows none of its
        // own.
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView webView, String str, String str2, JsResult jsResult) {
        new AlertDialog.Builder(this.activity.context).setMessage(str2).setPositiveButton(android.R.string.ok, new JsConfirmOkListener(this, jsResult))
                .setNegativeButton(android.R.string.cancel, new JsConfirmCancelListener(this, jsResult)).setCancelable(false).create().show();
        return true;
    }

    @Override
    public final void onProgressChanged(WebView webView, int i) {
        // Progress runs from 0 to 100; testing >= rather than == still dismisses the dialog at any
        // final value.
        if (i >= 100) {
            this.activity.dialogHelper.dismissProgress();
        }
    }
}
