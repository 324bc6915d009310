/*
 * Record of one in-flight GIF download, stored in GifDecodeTask.latches under its server path.
 */
package com.kakao.talk.util;

import com.kakao.talk.db.model.EmoticonItemResource;

import java.util.concurrent.CountDownLatch;

final class DecodeLatchHolder {
    CountDownLatch latch;
    GifDecodedView view;
    EmoticonItemResource resource;
}
