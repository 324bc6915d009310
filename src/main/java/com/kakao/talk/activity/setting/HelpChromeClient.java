/*
 * Chrome client for HelpActivity's web view whose progress callback has an empty body, so load
 * progress is ignored.
 */
package com.kakao.talk.activity.setting;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class HelpChromeClient extends WebChromeClient {

  final HelpActivity activity;

  HelpChromeClient(final HelpActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onProgressChanged(WebView view, int newProgress) {
  }
}
