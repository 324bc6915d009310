/*
 * Callback interface with one no-argument method, onComplete, and no return value.
 */
package com.kakao.talk.util;

public interface DownloadCallback {
    void onComplete();
}
