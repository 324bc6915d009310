/*
 * Reports a FileSaveRequest's outcome by calling onSuccess or onFailure according to its success
 * flag; a null callback makes it do nothing.
 */
package com.kakao.talk.util;

final class FileSaveResultNotifier implements Runnable {
    final FileSaveRequest request;

    FileSaveResultNotifier(FileSaveRequest fileSaveRequest) {
        this.request = fileSaveRequest;
    }

    @Override
    public final void run() {
        if (this.request.callback != null) {
            if (this.request.success) {
                this.request.callback.onSuccess();
            } else {
                this.request.callback.onFailure();
            }
        }
    }
}
