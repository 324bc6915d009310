/*
 * Response handler for the report request: on success and on error alike it runs the sending
 * listener's completion callback, if any, and returns false.
 */
package com.kakao.talk.util;

import android.os.Message;

import com.kakao.talk.http.MessageHandler;

final class ReportResultHandler extends MessageHandler {
    final ReportSendClickListener parent;

    ReportResultHandler(ReportSendClickListener parent) {
        super(true);
        this.parent = parent;
    }

    @Override
    public final boolean handleResponse(Message msg) {
        if (this.parent.onDone != null) {
            this.parent.onDone.run();
        }
        return false;
    }

    @Override
    public final boolean handleError(Message msg) {
        if (this.parent.onDone != null) {
            this.parent.onDone.run();
        }
        return false;
    }
}
