/*
 * Click listener that flips a check box and passes the new state to the alert activity's
 * setNotifyEnabled.
 */
package com.kakao.talk.activity.setting;

import android.view.View;
import android.widget.CheckBox;

final class AlertCheckBoxListener
        implements View.OnClickListener {
    final AlertSettingsActivity activity;
    final CheckBox checkBox;

    AlertCheckBoxListener(AlertSettingsActivity alertSettingsActivity, CheckBox checkBox) {
        this.activity = alertSettingsActivity;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View v) {
        // The box is read before it changes, so the new state is its inverse; the setting gets it
        // before the box is redrawn.
        boolean alerted = !this.checkBox.isChecked();
        this.activity.settings.setNotifyEnabled(alerted);
        this.checkBox.setChecked(alerted);
    }
}
