package com.kakao.talk.activity.friend;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.kakao.talk.activity.BaseWebViewActivity;
import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.util.ToastUtils;

/**
 * Home page of one plus friend (extra PARAM_PLUS_ID). Gift links go to the shop, other hosts to the
 * browser, the app link closes the page. The page's status toggle calls the script interface
 * "statusHandler"; once the server has the change, the page is told the next status.
 */
public class PlusHomeActivity extends BaseWebViewActivity {
    public static final String PARAM_PLUS_ID = "PlusHomeActivity.PARAM_PLUS_ID";

    ToastUtils progressDialog;
    long plusId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the base screen's dialog helper; access$1200 shows progress with it.
        progressDialog = this.dialogHelper;
        plusId = getIntent().getLongExtra(PARAM_PLUS_ID, -1L);
        webView.setWebViewClient(new PlusHomeWebViewClient(this));
        webView.setWebChromeClient(new PlusHomeChromeClient(this));
        webView.addJavascriptInterface(new StatusHandlerScriptInterface(this), "statusHandler");
        // fetched with the user's key header: the page shows this user's status
        loadUrl(String.format("https://%s/%d", ServerConfig.plusHost, Long.valueOf(plusId)));
    }

    /** Sends the status the page showed (at its timestamp); StatusChangeHandler advances the page. */
    static void access$1200(PlusHomeActivity activity, long timestamp, int status) {
        // Progress shows before the request goes out; StatusChangeHandler receives the server's
        // answer.
        activity.progressDialog.showProgress(com.kakao.talk.orange.chaosland.R.string.message_for_waiting_dialog, true);
        // The plus id is sent as text, along with the page's timestamp and status.
        ChatRequestSender.sendTypedUpdate(new StatusChangeHandler(activity, status), timestamp, String.valueOf(activity.plusId), status);
    }

    /** Script bridge of the page's status toggle. */
    public class StatusHandlerScriptInterface {
        final PlusHomeActivity activity;

        StatusHandlerScriptInterface(PlusHomeActivity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void changeStatus(long timestamp, int status) {
            // Script calls arrive off the main thread, so the update is posted to the UI handler.
            this.activity.handler.post(new StatusUpdateRunnable(this, timestamp, status));
        }
    }
}
