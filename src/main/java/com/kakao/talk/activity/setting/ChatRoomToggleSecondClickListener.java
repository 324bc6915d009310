/*
 * Toggles walkie-talkie mode: writes the inverse of the check box, then reads
 * isWalkieTalkieEnabled back to set the box, so the box always shows the value actually stored.
 */
package com.kakao.talk.activity.setting;

import android.view.View;
import android.widget.CheckBox;

final class ChatRoomToggleSecondClickListener implements View.OnClickListener {
    final ChatRoomSettingsActivity activity;
    final CheckBox checkBox;

    ChatRoomToggleSecondClickListener(final ChatRoomSettingsActivity activity, final CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.appPreferences.setWalkieTalkieEnabled(!this.checkBox.isChecked());
        this.checkBox.setChecked(this.activity.appPreferences.isWalkieTalkieEnabled());
    }
}
