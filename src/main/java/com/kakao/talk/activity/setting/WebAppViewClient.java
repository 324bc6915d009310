/*
 * Web view client for WebAppActivity: it intercepts internal URLs, resends form posts without
 * asking, and shows a waiting dialog while each page loads.
 */
package com.kakao.talk.activity.setting;

import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;

final class WebAppViewClient extends WebViewClient {

  final WebAppActivity activity;

  WebAppViewClient(final WebAppActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, final String url) {
    AppLogger.debug("shouldOverrideUrlLoading %s", url);
    boolean ret = false;
    // Only URLs under the SecureStrings scheme and host are consumed; returning false lets the
    // WebView load everything else itself.
    if (url.startsWith(String.format("%s://%s/", SecureStrings.SCHEME, SecureStrings.HOST))) {
      ret = true;
      activity.handleInternalUrl(url);
    }

    return ret;
  }

  @Override
  public final void onFormResubmission(WebView view, Message dontResend, Message resend) {
    // Because it always resends, a reloaded form posts its data again without confirmation.
    resend.sendToTarget();
  }

  @Override
  public final void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
    // onPageFinished dismisses this dialog.
    activity.helper2.showWaitingDialog(R.string.message_for_waiting_dialog, true);
  }

  @Override
  public final void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    activity.helper2.dismissWaitingDialog();
  }
}
