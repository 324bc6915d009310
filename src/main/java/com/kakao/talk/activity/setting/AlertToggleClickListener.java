/*
 * Asks the server, through requestSender.sendAlertFlag, to set notification preview to the inverse
 * of the check box. AlertToggleCallback then saves the preference and updates the box from the
 * reply.
 */
package com.kakao.talk.activity.setting;

import android.view.View;
import android.widget.CheckBox;

final class AlertToggleClickListener implements View.OnClickListener {
    final AlertSettingsActivity activity;
    final CheckBox checkBox;

    AlertToggleClickListener(final AlertSettingsActivity activity, final CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(final View view) {
        final boolean checked = !checkBox.isChecked();
        activity.requestSender.sendAlertFlag(new AlertToggleCallback(this, checked), checked);
    }
}
