/*
 * Shows native, non-cancelable dialogs for JavaScript alert and confirm calls from the plus friend
 * list page. Each dialog is settled through a listener that confirms or cancels the JsResult. When
 * loading reaches 100, it notifies the activity and then hides the progress dialog.
 */
package com.kakao.talk.activity.friend;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class PlusFriendListChromeClient extends WebChromeClient {
    final PlusFriendListWebActivity activity;

    PlusFriendListChromeClient(PlusFriendListWebActivity plusFriendListWebActivity) {
        this.activity = plusFriendListWebActivity;
    }

    @Override
    public final boolean onJsAlert(WebView webView, String str, String str2, JsResult jsResult) {
        // setCancelable(false) stops the back key from closing the dialog without settling the
        // JsResult.
        new AlertDialog.Builder(this.activity.context).setMessage(str2).setPositiveButton(android.R.string.ok, new PlusFriendJsAlertOkListener(this, jsResult))
                .setCancelable(false).create().show();
        // True means the WebView's default dialog is not shown.
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView webView, String str, String str2, JsResult jsResult) {
        new AlertDialog.Builder(this.activity.context).setMessage(str2).setPositiveButton(android.R.string.ok, new PlusFriendJsConfirmOkListener(this, jsResult))
                .setNegativeButton(android.R.string.cancel, new PlusFriendJsConfirmCancelListener(this, jsResult)).setCancelable(false).create().show();
        return true;
    }

    @Override
    public final void onProgressChanged(WebView webView, int i) {
        if (i >= 100) {
            // The activity is notified before the progress dialog is dismissed.
            PlusFriendListWebActivity.onProgressComplete(this.activity);
            this.activity.dialogHelper.dismissProgress();
        }
    }
}
