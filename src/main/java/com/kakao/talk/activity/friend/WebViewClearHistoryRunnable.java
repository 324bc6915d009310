/*
 * Clears the WebView's back and forward history when run; the list web client posts it one second
 * after a retried load error.
 */
package com.kakao.talk.activity.friend;

import android.webkit.WebView;

final class WebViewClearHistoryRunnable implements Runnable {
    final PlusFriendListWebViewClient client;
    final WebView webView;

    WebViewClearHistoryRunnable(PlusFriendListWebViewClient plusFriendListWebViewClient, WebView webView) {
        this.client = plusFriendListWebViewClient;
        this.webView = webView;
    }

    @Override
    public final void run() {
        this.webView.clearHistory();
    }
}
