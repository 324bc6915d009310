/*
 * Runnable that, when LockScreenHelper.reportLines holds lines, appends a blank separator and
 * every log entry to that shared list and shows a report dialog built from it; with no lines it
 * just runs the completion callback, if any.
 */
package com.kakao.talk.util;

import android.content.Context;

import com.kakao.talk.log.LogEntry;

import java.util.List;

final class LogDialogTask implements Runnable {
    final Context context;
    final Runnable onDone;

    LogDialogTask(Runnable onDone, Context context) {
        this.onDone = onDone;
        this.context = context;
    }

    @Override
    public final void run() {
        if (LockScreenHelper.reportLines.isEmpty()) {
            if (this.onDone != null) {
                this.onDone.run();
            }
        } else {
            List<LogEntry> list = LockScreenHelper.getLogEntries();
            LockScreenHelper.reportLines.add("\n\n");
            for (LogEntry entry : list) {
                LockScreenHelper.reportLines.add(entry.toString());
            }
            LockScreenHelper.createReportDialog(this.context, LockScreenHelper.reportLines, this.onDone).show();
        }
    }
}
