/*
 * Negative button of the spam report dialog. Its click body is empty, so the dialog just closes
 * through the standard AlertDialog button handling and no report is sent.
 */
package com.kakao.talk.activity.chat;

import android.content.DialogInterface;

final class ReportCancelClickListener implements DialogInterface.OnClickListener {
    final SpamReportHelper reportHelper;

    ReportCancelClickListener(SpamReportHelper reportHelper2) {
        this.reportHelper = reportHelper2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
