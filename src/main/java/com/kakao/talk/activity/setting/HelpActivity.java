package com.kakao.talk.activity.setting;

import android.os.Bundle;

import com.kakao.talk.activity.BaseWebViewActivity;
import com.kakao.talk.network.ServerUrls;

/**
 * The help pages.
 */
public class HelpActivity extends BaseWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before loading, so the client is in place for the first page.
        webView.setWebChromeClient(new HelpChromeClient(this));
        postUrlWithSession(ServerUrls.helpUrl());
    }
}
