/*
 * Web view screen that, once the base activity's onCreate has run, loads the address
 * ServerUrls.photoUrl() gives.
 */
package com.kakao.talk.activity.media;

import android.os.Bundle;

import com.kakao.talk.activity.BaseWebViewActivity;
import com.kakao.talk.network.ServerUrls;

public class AboutKakaoStory extends BaseWebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.webView.loadUrl(ServerUrls.photoUrl());
    }
}
