/*
 * Gives the shop activity's web view app-drawn JavaScript alert and confirm dialogs, and hides the
 * waiting dialog when page loading reaches full progress.
 */
package com.kakao.talk.activity.shop;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ShopWebChromeClient extends WebChromeClient {
    final ShopActivity activity;

    ShopWebChromeClient(ShopActivity shopActivity) {
        this.activity = shopActivity;
    }

    @Override
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        new AlertDialog.Builder(this.activity.self).setMessage(message).setPositiveButton(17039370, new ShopJsOkListener(this, jsResult)).setCancelable(false).create().show();
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        // Both buttons get listeners built on the same JsResult, and the dialog cannot be
        // cancelled, so the page waits until one of them is pressed.
        new AlertDialog.Builder(this.activity.self).setMessage(message).setPositiveButton(17039370, new JsConfirmListener(this, jsResult)).setNegativeButton(17039360, new JsCancelListener(this, jsResult)).setCancelable(false).create().show();
        return true;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // Progress runs from 0 to 100; at 60 the waiting dialog stays, at 100 it closes.
        if (newProgress >= 100) {
            this.activity.dialogHelper.dismissWaitingDialog();
        }
    }
}
