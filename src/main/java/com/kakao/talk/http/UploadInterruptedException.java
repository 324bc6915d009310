/*
 * Marks a cancelled upload as an IOException, so existing I/O handlers catch it.
 */
package com.kakao.talk.http;

import java.io.IOException;

public final class UploadInterruptedException extends IOException {
    public UploadInterruptedException(final String msg) {
        super(msg);
    }
}
