/*
 * Delivers a SaveRequest's outcome to its callback, calling onSuccess when success is set and
 * onFailure otherwise; a null callback skips notification.
 */
package com.kakao.talk.util;

final class SaveResultNotifier implements Runnable {
    final SaveRequest request;

    SaveResultNotifier(SaveRequest saveRequest) {
        this.request = saveRequest;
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
