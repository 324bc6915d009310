/*
 * Routes links followed in the my-shop web view: app-scheme links go to the activity's handler,
 * stamp and home pages open a fresh shop activity, and other URLs load in place.
 */
package com.kakao.talk.activity.shop;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.log.AppLogger;

final class ShopWebViewClient extends WebViewClient {
    final MyShopActivity activity;

    ShopWebViewClient(MyShopActivity myShopActivity) {
        this.activity = myShopActivity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        AppLogger.info("shouldOverrideUrlLoading %s", new Object[]{url});
        if (url.startsWith("app://kakaotalk/")) {
            this.activity.handleAppScheme(url);
            return true;
        } else if (!url.startsWith(new StringBuilder().append(ServerConfig.giftUrl).append("/stamp").toString()) && !url.startsWith("/stamp") && !url.startsWith(new StringBuilder().append(ServerConfig.giftUrl).append("/home").toString()) && !url.startsWith("/home")) {
            return false;
        } else {
            Intent intent = new Intent(this.activity.self, ShopActivity.class);
            if (url.startsWith("/stamp") || url.startsWith("/home")) {
                // Relative paths get giftUrl prefixed, so /stamp/5 becomes giftUrl followed by
                // /stamp/5.
                url = new StringBuilder().append(ServerConfig.giftUrl).append(url).toString();
            }
            // The URL travels through static ShopActivity state set before startActivity, not
            // through the intent.
            ShopActivity.setUrl(url);
            this.activity.startActivity(intent);
            return true;
        }
    }
}
