/*
 * Controls navigation and loading feedback for the plus friend list WebView. Link requests are
 * checked in order: the close URL ends the web flow, tel: opens the dialer, app links open in the
 * app, and off-host URLs go to an external viewer. Only pages on the configured web host load
 * inside the WebView. The client also shows progress while a page loads, retries unknown errors a
 * limited number of times, and resubmits forms without asking.
 */
package com.kakao.talk.activity.friend;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.IntentUtils;

import java.util.Locale;

final class PlusFriendListWebViewClient extends WebViewClient {
    final PlusFriendListWebActivity activity;

    PlusFriendListWebViewClient(PlusFriendListWebActivity plusFriendListWebActivity) {
        this.activity = plusFriendListWebActivity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // Starts as handled; only the web-host branch sets it to false, so that the WebView loads
        // the page itself.
        boolean z = true;
        AppLogger.debug("shouldOverrideUrlLoading %s", new Object[]{str});
        Intent intent;
        if (str.startsWith(String.format("%s://%s/", new Object[]{SecureStrings.URL_SCHEME, SecureStrings.CLOSE_HOST}))) {
            PlusFriendListWebActivity.finishWebFlow();
        } else if (str.startsWith("tel:")) {
            intent = new Intent("android.intent.action.DIAL", Uri.parse(str));
            this.activity.startActivity(intent);
        } else if (str.startsWith(ServerConfig.APP_LINK_PREFIX)) {
            this.activity.startActivity(IntentUtils.appLinkIntent(this.activity.context, str));
        } else if (!isWebHost(str)) {
            intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
            try {
                this.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                AppLogger.debug("no activity for %s", new Object[]{str});
            }
        } else {
            z = false;
        }
        return z;
    }

    /**
     * Same case-insensitive rule as in the event client: an exact match of WEB_HOST or any
     * subdomain of it passes, and no host or no WEB_HOST gives false.
     */
    private static boolean isWebHost(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null || ServerConfig.WEB_HOST == null) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        String webHost = ServerConfig.WEB_HOST.toLowerCase(Locale.US);
        return host.equals(webHost) || host.endsWith("." + webHost);
    }

    @Override
    public final void onReceivedError(WebView webView, int i, String str, String str2) {
        super.onReceivedError(webView, i, str, str2);
        // Only WebViewClient's generic ERROR_UNKNOWN (-1) is retried, and only while retryCount is
        // positive. Starting from 2, for example, two such errors are retried and a third is left
        // alone.
        if (i == -1 && this.activity.retryCount > 0) {
            AppLogger.info("onReceivedError() errorCode:" + i + "\ndescription:" + str + "\nfailingUrl: " + str2 + "\nretryCount:" + this.activity.retryCount);
            this.activity.onLoadError(str2);
            // postDelayed runs the history clearing on the WebView's thread 1000 ms later, not
            // during this callback.
            webView.postDelayed(new WebViewClearHistoryRunnable(this, webView), 1000L);
            // Decremented after each retry starts, which caps how many retries happen.
            this.activity.retryCount--;
        }
    }

    @Override
    public final void onFormResubmission(WebView webView, Message message, Message message2) {
        // Sending the resend message resubmits the form data without asking the user.
        message2.sendToTarget();
    }

    @Override
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
        // Each page start shows the waiting dialog; onPageFinished and onProgressChanged dismiss
        // it.
        this.activity.dialogHelper.showProgress(R.string.message_for_waiting_dialog, true);
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        this.activity.dialogHelper.dismissProgress();
    }
}
