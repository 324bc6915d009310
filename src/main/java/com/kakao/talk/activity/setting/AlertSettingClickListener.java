/*
 * Sends the inverse of the group notification check box to the server through requestSender.
 * Neither the box nor the preference changes here; AlertSettingCallback updates both from the
 * reply.
 */
package com.kakao.talk.activity.setting;

import android.view.View;
import android.widget.CheckBox;

final class AlertSettingClickListener implements View.OnClickListener {
    final AlertSettingsActivity activity;
    final CheckBox checkBox;

    AlertSettingClickListener(final AlertSettingsActivity activity, final CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(final View view) {
        final boolean b = !this.checkBox.isChecked();
        this.activity.requestSender.sendEnableFlag(new AlertSettingCallback(this, b), b);
    }
}
