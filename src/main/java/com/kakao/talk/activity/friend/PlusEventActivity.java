package com.kakao.talk.activity.friend;

import android.os.Bundle;

import com.kakao.talk.activity.BaseWebViewActivity;
import com.kakao.talk.config.ServerConfig;

/**
 * Event page of a plus friend, opened from an event item in a chat; the path comes without its
 * leading '/'.
 */
public class PlusEventActivity extends BaseWebViewActivity {
    public static final String EXTRA_EVENT_PATH = "PlusEventActivity.EXTRA_EVENT_PATH";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.setWebViewClient(new PlusEventWebViewClient(this));
        webView.setWebChromeClient(new PlusEventChromeClient(this));
        String path = getIntent().getStringExtra(EXTRA_EVENT_PATH);
        loadUrl(String.format("https://%s/%s", ServerConfig.WEB_HOST, path == null ? "" : path));
    }
}
