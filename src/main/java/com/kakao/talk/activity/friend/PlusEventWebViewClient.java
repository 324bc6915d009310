/*
 * Routes every link the event WebView tries to open. Pages on the configured web host or its
 * subdomains are loaded by the activity, and app links become app intents. tel: links open the
 * dialer, and anything else goes to an external viewer.
 */
package com.kakao.talk.activity.friend;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.IntentUtils;

import java.util.Locale;

final class PlusEventWebViewClient extends WebViewClient {
    final PlusEventActivity activity;

    PlusEventWebViewClient(PlusEventActivity plusEventActivity) {
        this.activity = plusEventActivity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        AppLogger.debug("shouldOverrideUrlLoading %s", new Object[]{str});
        // Web-host pages go through activity.loadUrl instead of letting the WebView follow the
        // link.
        if (isWebHost(str)) {
            this.activity.loadUrl(str);
        } else if (str.startsWith(ServerConfig.APP_LINK_PREFIX)) {
            this.activity.startActivity(IntentUtils.appLinkIntent(this.activity.context, str));
        } else {
            Intent intent;
            try {
                if (str.startsWith("tel:")) {
                    intent = new Intent("android.intent.action.DIAL", Uri.parse(str));
                    this.activity.startActivity(intent);
                } else {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
                    this.activity.startActivity(intent);
                }
            } catch (ActivityNotFoundException e) {
                AppLogger.debug("no activity for %s", new Object[]{str});
            }
        }
        // Always true, so the WebView never loads a URL on its own; each branch above has already
        // dealt with it.
        return true;
    }

    /**
     * Case-insensitive host match. With WEB_HOST example.com, m.EXAMPLE.com matches through the
     * "." suffix and example.com matches exactly, while badexample.com does not. A URL with no
     * host, or an unset WEB_HOST, gives false.
     */
    static boolean isWebHost(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null || ServerConfig.WEB_HOST == null) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        String webHost = ServerConfig.WEB_HOST.toLowerCase(Locale.US);
        return host.equals(webHost) || host.endsWith("." + webHost);
    }
}
