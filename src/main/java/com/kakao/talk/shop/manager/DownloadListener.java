/*
 * Callbacks an ItemDownloadJob uses to report per-file progress, completion and failure.
 */
package com.kakao.talk.shop.manager;

public interface DownloadListener {
    void onProgress(int completedCount, int totalCount);

    void onComplete();

    void onError();
}
