/*
 * Shows JavaScript alerts from the account web page as a native dialog that cannot be cancelled.
 * Returning true tells the WebView the alert is handled, and the JsResult stays pending until
 * WebAlertOkListener confirms it.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebChromeAlertClient extends WebChromeClient {
	final WebKakaoAccountActivity activity;

	WebChromeAlertClient(WebKakaoAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		new AlertDialog.Builder(activity.context).setMessage(message).setPositiveButton(android.R.string.ok, new WebAlertOkListener(this, result)).setCancelable(false).create().show();
		return true;
	}
}
