/*
 * Dialog button listener that cancels the dialog, then sends the collected lines joined by
 * newlines through ChatRequestSender.updateProfile; ReportResultHandler runs the completion
 * callback when the request answers. Exceptions while sending are only logged.
 */
package com.kakao.talk.util;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ChatRequestSender;

import java.util.List;

final class ReportSendClickListener implements DialogInterface.OnClickListener {
    final Runnable onDone;
    final List lines;

    ReportSendClickListener(Runnable onDone, List lines) {
        this.onDone = onDone;
        this.lines = lines;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        try {
            ReportResultHandler handler = new ReportResultHandler(this);
            ChatRequestSender.getInstance();
            ChatRequestSender.updateProfile(handler, TextUtils.join("\n", this.lines));
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }
}
