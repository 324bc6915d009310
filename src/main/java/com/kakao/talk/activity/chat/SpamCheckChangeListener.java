/*
 * Checkbox listener of the spam report dialog that copies each checked-state change into index 0
 * of the flag array read by ReportConfirmClickListener.
 */
package com.kakao.talk.activity.chat;

import android.widget.CompoundButton;

final class SpamCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final boolean[] checked;
    final SpamReportHelper reportHelper;

    SpamCheckChangeListener(SpamReportHelper reportHelper2, boolean[] zArr) {
        this.reportHelper = reportHelper2;
        this.checked = zArr;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        this.checked[0] = z;
    }
}
