/*
 * Flips the value set by setNotifyDp to the inverse of its check box. The preference is saved
 * before the box is checked, and the popup option is pulled along when the flag turns on.
 */
package com.kakao.talk.activity.setting;

import android.view.View;
import android.widget.CheckBox;

/**
 * Toggles a sub-option. Turning the sub-option on also turns its parent option on.
 */
final class AlertPairClickListener implements View.OnClickListener {
    final AlertSettingsActivity activity;
    final CheckBox checkBox;
    final CheckBox optionCheckBox;

    AlertPairClickListener(final AlertSettingsActivity activity, final CheckBox checkBox, final CheckBox optionCheckBox) {
        this.activity = activity;
        this.checkBox = checkBox;
        this.optionCheckBox = optionCheckBox;
    }

    @Override
    public final void onClick(final View view) {
        final boolean b = !this.checkBox.isChecked();
        this.activity.appPreferences.setNotifyDp(b);
        this.checkBox.setChecked(b);
        // Only the on case touches the popup option; turning this off leaves the popup option and
        // its check box as they were.
        if (b) {
            this.activity.appPreferences.setNotificationPopupEnabled(true);
            this.optionCheckBox.setChecked(true);
        }
    }
}
