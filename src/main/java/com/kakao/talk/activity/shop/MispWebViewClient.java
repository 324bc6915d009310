package com.kakao.talk.activity.shop;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;

final class MispWebViewClient extends WebViewClient {
    final MISPActivity activity;

    MispWebViewClient(MISPActivity mispactivity) {
        this(mispactivity, (byte) 0);
    }

    private MispWebViewClient(MISPActivity misp, byte byte0) {
        super();
        activity = misp;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // false lets the WebView load the URL itself; each handled branch sets this to true to
        // stop that.
        boolean stayHere = false;

        AppLogger.debug("shouldOverrideUrlLoading %s", url);

        Intent intent;
        if (url.startsWith("market://")) {
            intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            activity.startActivity(intent);
            stayHere = true;
        } else if (url.startsWith("app://kakaotalk/")) {
            stayHere = true;
        } else if (url.startsWith("ispmobile://")) {
            // From here on, the back key asks before leaving, because the payment is being handed
            // to the external app.
            activity.paymentCompleted = false;

            intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            try {
                activity.startActivity(intent);
                stayHere = true;
            } catch (ActivityNotFoundException e) {
                // Replaces the current page with an empty HTML document before the install prompt
                // appears.
                view.loadData("<html><body></body></html>", "text/html", "UTF-8");
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                alertDialog.setMessage(R.string.message_for_isp_installation);
                // The dialog cannot be cancelled, so the user must choose between installing and
                // closing.
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton(R.string.OK, new IspInstallListener(activity));
                alertDialog.setNegativeButton(R.string.Cancel, new PaymentCloseListener(activity));
                alertDialog.create().show();
                stayHere = true;
            }
        }
        AppLogger.debug("shouldOverrideUrlLoading stayHere %s", stayHere);

        return stayHere;
    }

    @Override
    public final void onFormResubmission(WebView webview, Message message, Message message1) {
        // Sending the resend message makes the WebView post the form data again without asking the
        // user.
        message1.sendToTarget();
    }

    @Override
    public final void onPageFinished(WebView webview, String url) {
        AppLogger.debug("===> onPageFinished %s", url);
    }
}
