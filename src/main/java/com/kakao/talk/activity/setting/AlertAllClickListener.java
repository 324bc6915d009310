package com.kakao.talk.activity.setting;

import android.view.View;
import android.widget.CheckBox;

/**
 * Toggles an option and sets its sub-option to the same state.
 */
final class AlertAllClickListener implements View.OnClickListener {
    final AlertSettingsActivity activity;
    /**
     * Check box of the option.
     */
    final CheckBox checkBox;
    /**
     * Check box of the sub-option.
     */
    final CheckBox subCheckBox;

    AlertAllClickListener(final AlertSettingsActivity activity, final CheckBox checkBox, final CheckBox subCheckBox) {
        this.activity = activity;
        this.checkBox = checkBox;
        this.subCheckBox = subCheckBox;
    }

    @Override
    public final void onClick(final View view) {
        // New state for both boxes, inverted from the option box.
        final boolean b = !this.checkBox.isChecked();
        this.activity.appPreferences.setNotificationPopupEnabled(b);
        this.checkBox.setChecked(b);
        // The sub-option always follows the option, so turning the option off clears both.
        this.activity.appPreferences.setNotifyDp(b);
        this.subCheckBox.setChecked(b);
    }
}
