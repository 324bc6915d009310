/*
 * Flips the notification sound setting when the view is tapped: the new value is the inverse of
 * the check box, saved to appPreferences first and only then shown on the box.
 */
package com.kakao.talk.activity.setting;

import android.view.View;
import android.widget.CheckBox;

final class AlertClickListener implements View.OnClickListener {
    final AlertSettingsActivity activity;
    final CheckBox checkBox;

    AlertClickListener(final AlertSettingsActivity activity, final CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(final View view) {
        final boolean b = !this.checkBox.isChecked();
        this.activity.appPreferences.setNotifySoundEnabled(b);
        this.checkBox.setChecked(b);
    }
}
