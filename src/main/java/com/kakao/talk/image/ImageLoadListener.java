package com.kakao.talk.image;

/**
 * Result of one image load.
 */
public interface ImageLoadListener {
    void onSuccess();

    void onError(Throwable e);

    /**
     * httpStatus is the downloader's status, or 200 when nothing was downloaded.
     */
    void onError(Throwable e, int httpStatus);
}
