/*
 * Replaces the web view's own JavaScript alert and confirm dialogs on the my-shop screen with app
 * dialogs whose buttons settle the pending JsResult, and closes the activity's waiting dialog once
 * page loading completes.
 */
package com.kakao.talk.activity.shop;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class MyShopWebChromeClient extends WebChromeClient {
    final MyShopActivity activity;

    MyShopWebChromeClient(MyShopActivity myShopActivity) {
        this.activity = myShopActivity;
    }

    @Override
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        // The dialog cannot be cancelled, so the user must press the button and the JsResult is
        // always settled; returning true tells WebView the app owns this dialog.
        new AlertDialog.Builder(this.activity.self).setMessage(message).setPositiveButton(17039370, new JsAlertOkListener(this, jsResult)).setCancelable(false).create().show();
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        new AlertDialog.Builder(this.activity.self).setMessage(message).setPositiveButton(17039370, new JsConfirmOkListener(this, jsResult)).setNegativeButton(17039360, new JsConfirmCancelListener(this, jsResult)).setCancelable(false).create().show();
        return true;
    }

    @Override
    public final void onProgressChanged(WebView webView, int newProgress) {
        if (newProgress >= 100) {
            this.activity.dialogHelper.dismissWaitingDialog();
        }
    }
}
