package com.kakao.talk.activity;

import android.webkit.WebView;

import org.apache.commons.io.IOUtils;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Robolectric's WebView loads nothing. For the pages the app posts to (postUrl) or opens by an https
 * URL (loadUrl), this shadow does a browser's network part: it sends the request (a stand-in
 * answers) and takes the page it gets as loaded data, whose links and script calls a test then
 * drives through the app's own clients.
 */
@Implements(WebView.class)
public class PageLoadingWebView extends ShadowWebView {
    @Implementation
    protected void postUrl(String url, byte[] postData) throws Exception {
        // The request is really sent; an error status makes getInputStream throw an IOException.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        out.write(postData);
        out.close();
        String page = IOUtils.toString(connection.getInputStream(), "UTF-8");
        // The request URL is the base so relative links and scripts in the page resolve against
        // it.
        loadDataWithBaseURL(url, page, "text/html", "UTF-8", null);
    }

    @Implementation
    protected void loadUrl(String url) {
        // super still records the URL; only https pages are fetched, so every other URL stays
        // unloaded.
        super.loadUrl(url);
        if (url.startsWith("https://")) {
            try {
                loadDataWithBaseURL(url, IOUtils.toString(new URL(url).openStream(), "UTF-8"), "text/html", "UTF-8", null);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
