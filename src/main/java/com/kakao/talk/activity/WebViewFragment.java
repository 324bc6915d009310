/*
 * Fragment that inflates a WebView with JavaScript and script-opened windows enabled and tears it
 * down in onDestroyView. Subclasses can load a URL by POST, with the current session key as the
 * body.
 */
package com.kakao.talk.activity;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.orange.chaosland.R;

public class WebViewFragment extends BaseFragment {
    public android.webkit.WebView webView;
    public com.kakao.talk.util.ToastUtils helper2;

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.webview, null);
        this.webView = ((android.webkit.WebView) view.findViewById(R.id.webview));
        // Drawing cache is disabled and not persisted, so no cached bitmaps of the page are kept.
        this.webView.setDrawingCacheEnabled(false);
        this.webView.setScrollBarStyle(33554432);
        this.webView.setPersistentDrawingCache(0);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.helper2 = new com.kakao.talk.util.ToastUtils(this.activity);
        return view;
    }

    @Override
    public void onDestroyView() {
        try {
            this.webView.stopLoading();
            this.webView.clearCache(true);
            this.webView.destroyDrawingCache();
            this.webView.destroy();
            // Nulled after destroy, so later code finds no web view. Teardown errors are logged,
            // so super.onDestroyView still runs.
            this.webView = null;
        } catch (Exception exception) {
            AppLogger.error(exception);
        }
        super.onDestroyView();
    }

    /**
     * Builds the form body session_info=<key> from the header map's session entry, encoded as
     * UTF-8; for example, key abc gives "session_info=abc". Must be called while the web view
     * exists, between onCreateView and onDestroyView.
     */
    protected final void postUrlWithSession(String url) {
        Object[] formatArgs = new Object[1];
        ChatRequestSender.getInstance();
        formatArgs[0] = ChatRequestSender.buildKeyHeader().get(SecureStrings.SESSION_KEY);
        byte[] body = org.apache.http.util.EncodingUtils.getBytes(String.format("session_info=%s", formatArgs), "UTF-8");
        this.webView.postUrl(url, body);
    }
}
