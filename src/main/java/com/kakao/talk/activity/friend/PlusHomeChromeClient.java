/*
 * Replaces the WebView's JavaScript alert and confirm popups with native dialogs built on the
 * activity's context, which cannot be dismissed by cancelling. It also closes the activity's
 * progress dialog once loading reports full progress. Each dialog button answers the pending
 * JsResult through one of the Js listener classes.
 */
package com.kakao.talk.activity.friend;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class PlusHomeChromeClient extends WebChromeClient {
    final PlusHomeActivity activity;

    PlusHomeChromeClient(PlusHomeActivity plusHomeActivity) {
        this.activity = plusHomeActivity;
    }

    @Override
    public final boolean onJsAlert(WebView webView, String str, String str2, JsResult jsResult) {
        new AlertDialog.Builder(this.activity.context).setMessage(str2).setPositiveButton(17039370, new JsAlertOkListener2(this, jsResult)).setCancelable(false).create().show();
        // Returning true makes the WebView wait for the JsResult, which only the dialog's button
        // answers.
        return true;
    }

    @Override
    public final void onProgressChanged(WebView webView, int i) {
        if (i >= 100) {
            this.activity.progressDialog.dismiss();
        }
    }

    @Override
    public final boolean onJsConfirm(WebView webView, String str, String str2, JsResult jsResult) {
        new AlertDialog.Builder(this.activity.context).setMessage(str2).setPositiveButton(17039370, new JsConfirmOkListener2(this, jsResult)).setNegativeButton(17039360, new JsConfirmCancelListener2(this, jsResult)).setCancelable(false).create().show();
        return true;
    }
}
