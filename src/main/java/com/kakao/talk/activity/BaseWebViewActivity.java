/*
 * Hosts a single WebView with JavaScript enabled and drawing caches turned off. Pages load in one
 * of two ways: a POST whose body carries the session key, or a request made through the session
 * sender while a progress dialog is shown. onDestroy tears the view down before calling super.
 */
package com.kakao.talk.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ToastUtils;

import org.apache.http.util.EncodingUtils;

public class BaseWebViewActivity extends BaseActivity {
	public WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain a WebView with id webview, or the cast and the later calls fail.
		setContentView(R.layout.webview);
		webView = (WebView) findViewById(R.id.webview);
		webView.setDrawingCacheEnabled(false);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setPersistentDrawingCache(ViewGroup.PERSISTENT_NO_CACHE);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
	}

	@Override
	protected void onDestroy() {
		// Teardown errors are only logged, so super.onDestroy still runs.
		try {
			webView.stopLoading();
			webView.clearCache(true);
			webView.destroyDrawingCache();
			webView.destroy();
			// After this point the field is null, so postUrlWithSession and loadUrl cannot be used
			// once the activity is destroyed.
			webView = null;
		} catch (Exception e) {
			AppLogger.error(e);
		}
		super.onDestroy();
	}

	public final void postUrlWithSession(String url) {
		ChatRequestSender.getInstance();
		// The body takes the form session_info=<value>, where the value is read from the key
		// header map under SESSION_KEY.
		final String postData = String.format("session_info=%s", ChatRequestSender.buildKeyHeader().get(SecureStrings.SESSION_KEY));
		// postUrl expects raw bytes, so the form body is encoded as UTF-8.
		webView.postUrl(url, EncodingUtils.getBytes(postData, "UTF-8"));
	}

	public final void loadUrl(String url) {
		AppLogger.debug("Load URL:" + url);
		dialogHelper.showProgress(R.string.message_for_waiting_dialog, true);
		try {
			WebViewMessageHandler handler = new WebViewMessageHandler(this);
			session.requestUrl(handler, url);
		} catch (Exception e) {
			AppLogger.error(e);
			dialogHelper.hideProgress();
			ToastUtils.showError();
		}
	}
}
