/*
 * Decides, for each link the PlusHome WebView tries to follow, whether to handle it natively or
 * let the WebView load it.
 */
package com.kakao.talk.activity.friend;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.IntentUtils;

final class PlusHomeWebViewClient extends WebViewClient {
    final PlusHomeActivity activity;

    PlusHomeWebViewClient(PlusHomeActivity plusHomeActivity) {
        this.activity = plusHomeActivity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        AppLogger.debug("shouldOverrideUrlLoading %s", str);
        // Starts as handled, and only the last branch hands the URL back to the WebView.
        boolean z = true;
        // A URL that begins with the app's own scheme and host closes the activity instead of
        // loading. It is checked before the other prefixes.
        if (str.startsWith(String.format("%s://%s", SecureStrings.APP_SCHEME, SecureStrings.APP_HOST))) {
            PlusHomeActivity plusHomeActivity = this.activity;
            plusHomeActivity.finish();
        } else if (str.startsWith("tel:")) {
            this.activity.startActivity(new Intent("android.intent.action.DIAL", Uri.parse(str)));
        } else if (str.startsWith(ServerConfig.giftUrl)) {
            this.activity.startActivity(IntentUtils.shopIntentForUrl(this.activity.context, str));
        } else if (!PlusEventWebViewClient.isWebHost(str)) {
            try {
                this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
            } catch (ActivityNotFoundException e) {
                AppLogger.debug("no activity for %s", str);
            }
        } else {
            // Only web-host URLs reach here, so returning false lets the WebView load them itself.
            z = false;
        }
        return z;
    }
}
