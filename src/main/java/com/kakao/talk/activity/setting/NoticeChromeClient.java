/*
 * Chrome client for NoticeActivity's web view whose progress callback is empty, so page load
 * progress is ignored.
 */
package com.kakao.talk.activity.setting;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class NoticeChromeClient extends WebChromeClient {
  final NoticeActivity activity;

  NoticeChromeClient(NoticeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onProgressChanged(WebView view, int newProgress) {
  }
}
