/*
 * Carries the file to save, its callback and a success flag, false until a save task sets it.
 */
package com.kakao.talk.util;

import java.io.File;

final class FileSaveRequest {
    File file;
    ResultCallback callback;
    boolean success = false;

    public FileSaveRequest(File file, ResultCallback resultCallback) {
        this.file = file;
        this.callback = resultCallback;
    }
}
