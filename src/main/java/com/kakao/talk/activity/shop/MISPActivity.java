/*
 * Web view screen that hosts a card payment page. onCreate configures the inherited web view,
 * installs MispWebViewClient and MispWebChromeClient, and loads the URL passed in the intent extra
 * "url". The clients share state with the activity: the chrome client closes the waiting dialog
 * when progress is complete, and the view client sets paymentCompleted to false when it hands off
 * to the payment app. handleKeyEvent reads that flag to choose between a confirm prompt, in-page
 * back navigation and leaving.
 */
package com.kakao.talk.activity.shop;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.kakao.talk.activity.BaseWebViewActivity;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ToastUtils;

public class MISPActivity extends BaseWebViewActivity {
    boolean paymentCompleted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

            // Shown before loading. MispWebChromeClient closes it once progress reaches 100, and
            // the catch below closes it if loading throws.
            waitingDialog.show(R.string.message_for_waiting_dialog, false);

            webView.setWebViewClient(new MispWebViewClient(this));
            webView.setWebChromeClient(new MispWebChromeClient(this));

            try {
                webView.loadUrl(intent.getStringExtra("url"));
            } catch (Exception e) {
                AppLogger.error(e);
                waitingDialog.dismiss();
                ToastUtils.showErrorToast();
            }
        }
    }

    @Override
    public final boolean handleKeyEvent(KeyEvent event) {
        // true means the key event is consumed here and the activity stays open.
        boolean stayHere = true;
        if (!this.paymentCompleted) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setCancelable(true);
            alertDialog.setMessage(R.string.confirm_for_cancel_payment);
            alertDialog.setPositiveButton(R.string.OK, new PaymentExitListener(this));
            alertDialog.setNegativeButton(R.string.Cancel, new CancelDialogListener(this));
            alertDialog.show();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // Result code 0 is Activity.RESULT_CANCELED. The base handler's return value becomes
            // the result of this method.
            setResult(0);
            stayHere = super.handleKeyEvent(event);
        }
        return stayHere;
    }
}
