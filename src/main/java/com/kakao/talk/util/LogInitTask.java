/*
 * Runnable that replaces LockScreenHelper.reportLines, the list LogDialogTask reads, with lines
 * loaded for its context.
 */
package com.kakao.talk.util;

import android.content.Context;

final class LogInitTask implements Runnable {
    final Context context;

    LogInitTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        LockScreenHelper.reportLines = LockScreenHelper.loadReportLines(this.context);
    }
}
