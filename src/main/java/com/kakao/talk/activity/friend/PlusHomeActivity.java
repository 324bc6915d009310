package com.kakao.talk.activity.friend;

import android.os.Bundle;

import com.kakao.talk.activity.BaseWebViewActivity;
import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.util.ToastUtils;

/**
 * Home page of one plus friend (extra PARAM_PLUS_ID). Gift links go to the shop, other hosts to the
 * browser, the app link closes the page.
 */
public class PlusHomeActivity extends BaseWebViewActivity {
    public static final String PARAM_PLUS_ID = "PlusHomeActivity.PARAM_PLUS_ID";

    ToastUtils progressDialog;
    long plusId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = this.dialogHelper;
        plusId = getIntent().getLongExtra(PARAM_PLUS_ID, -1L);
        webView.setWebViewClient(new PlusHomeWebViewClient(this));
        webView.setWebChromeClient(new PlusHomeChromeClient(this));
        progressDialog.showProgress(com.kakao.talk.orange.chaosland.R.string.message_for_waiting_dialog, true);
        webView.loadUrl(String.format("https://%s/%d", ServerConfig.plusHost, Long.valueOf(plusId)));
    }

    /** Script bridge of the page's status toggle. */
    public class StatusHandlerScriptInterface {
        final PlusHomeActivity activity;

        StatusHandlerScriptInterface(PlusHomeActivity activity) {
            this.activity = activity;
        }
    }
}
