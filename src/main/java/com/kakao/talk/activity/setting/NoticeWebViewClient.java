/*
 * Sends every link tapped in the notice web view outside the WebView: gift URLs go to the shop
 * screen, internal links to an in-app action, and all others to an external viewer.
 */
package com.kakao.talk.activity.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.IntentUtils;

final class NoticeWebViewClient extends WebViewClient {
  final NoticeActivity activity;

  NoticeWebViewClient(NoticeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    AppLogger.debug("shouldOverrideUrlLoading %s", url);
    if(url.startsWith(ServerConfig.giftUrl)) {
      activity.startActivity(IntentUtils.shopIntentForUrl(activity.appContext, url));
    } else if (url.startsWith("kakaotalk://internal")) {
      activity.startActivity(new Intent("com.kakao.talk.intent.action.PickInternalActivity", Uri.parse(url)));
    } else {
      // If no app can view the URL, the tap is logged and ignored.
      try {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
      } catch (ActivityNotFoundException e) {
        AppLogger.debug("no activity for %s", url);
      }
    }

    // Returning true stops the WebView from loading any of these URLs itself.
    return true;
  }
}
