/*
 * Chrome client for MISPActivity that replaces JavaScript alerts with a native dialog that cannot
 * be cancelled, and closes the activity's waiting dialog once the page has fully loaded.
 */
package com.kakao.talk.activity.shop;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class MispWebChromeClient extends WebChromeClient {
    final MISPActivity activity;

    MispWebChromeClient(MISPActivity mispactivity) {
        this(mispactivity, (byte) 0);
    }

    private MispWebChromeClient(MISPActivity mispactivity, byte byte0) {
        super();
        activity = mispactivity;
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Returning true tells the WebView the alert is handled here, so the page script stays
        // paused until JsAlertConfirmListener confirms. Because setCancelable(false) is used, OK
        // is the only way to close the dialog.
        AlertDialog.Builder alertdialog = new AlertDialog.Builder(activity.currentActivity);
        alertdialog.setMessage(message);
        alertdialog.setPositiveButton(android.R.string.ok, new JsAlertConfirmListener(this, result));
        alertdialog.setCancelable(false);
        alertdialog.create().show();
        return true;
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        // Progress is reported from 0 to 100; only a report of 100 closes the dialog shown in
        // MISPActivity.onCreate.
        if (progress >= 100) {
            activity.waitingDialog.dismiss();
        }
    }
}
