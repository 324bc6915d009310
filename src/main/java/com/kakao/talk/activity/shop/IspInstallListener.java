/*
 * Positive-button handler for MispWebViewClient's missing-payment-app dialog: it loads a fixed
 * download page into the MISPActivity web view so the app can be installed.
 */
package com.kakao.talk.activity.shop;

import android.content.DialogInterface;

final class IspInstallListener implements DialogInterface.OnClickListener {
    final MISPActivity activity;

    IspInstallListener(MISPActivity mispactivity) {
        activity = mispactivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.webView.loadUrl("http://mobile.vpay.co.kr/jsp/MISP/andown.jsp");
    }
}
