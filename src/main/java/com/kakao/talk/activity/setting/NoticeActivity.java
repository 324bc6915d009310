package com.kakao.talk.activity.setting;

import android.content.Context;
import android.os.Bundle;

import com.kakao.talk.activity.BaseWebViewActivity;
import com.kakao.talk.network.ServerUrls;

/**
 * The notice page; its links open the shop, an internal screen or the browser.
 */
public class NoticeActivity extends BaseWebViewActivity {
    Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        // Both clients are set before the first load, so the notice page's links already go
        // through NoticeWebViewClient.
        webView.setWebViewClient(new NoticeWebViewClient(this));
        webView.setWebChromeClient(new NoticeChromeClient(this));
        postUrlWithSession(ServerUrls.noticeUrl());
    }
}
