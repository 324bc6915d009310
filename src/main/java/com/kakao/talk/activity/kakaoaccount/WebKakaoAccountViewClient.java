/*
 * Drives the account web page: a waiting dialog shows while a page loads and hides when it
 * finishes or fails. Every navigation is intercepted and handed to
 * WebKakaoAccountActivity.handleRedirect with its parsed query parameters, so the WebView never
 * follows links itself.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ToastUtils;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.client.utils.URLEncodedUtils;

final class WebKakaoAccountViewClient extends WebViewClient {
	final WebKakaoAccountActivity activity;

	WebKakaoAccountViewClient(WebKakaoAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		this.activity.dialogHelper.hide();
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		this.activity.dialogHelper.show(R.string.message_for_waiting_dialog, true);
	}

	@Override
	public final void onReceivedError(WebView view, int eventCode, String description, String failingUrl) {
		super.onReceivedError(view, eventCode, description, failingUrl);
		ToastUtils.showToast((int) R.string.error_message_for_load_data_failure);
		// A failed load is replaced by about:blank and the history is cleared, so Back cannot
		// return to the failed page.
		this.activity.webView.loadUrl("about:blank");
		this.activity.webView.clearHistory();
		this.activity.dialogHelper.hide();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		URI uri = null;
		try {
			uri = new URI(url);
		} catch (URISyntaxException e) {
			AppLogger.error(e);
		}
		if (uri != null) {
			WebKakaoAccountActivity.handleRedirect(this.activity, URLEncodedUtils.parse(uri, "UTF-8"), uri);
		}
		return true;
	}
}
