/*
 * Click handler on the chat room settings screen that opens EmoticonSettingActivity, using the
 * settings activity's current activity as the intent context.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.view.View;

final class EmoticonSettingClickListener implements View.OnClickListener {
    final ChatRoomSettingsActivity settingsActivity;

    EmoticonSettingClickListener(ChatRoomSettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick(View v) {
        // The request code is -1, which is negative, so Android delivers no onActivityResult
        // callback for this launch.
        this.settingsActivity.startActivityForResult(new Intent(this.settingsActivity.currentActivity, EmoticonSettingActivity.class), -1);
    }
}
