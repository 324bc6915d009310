/*
 * Opens FontSettingsActivity for result with request code 10, which the chat room settings
 * activity receives in onActivityResult when the font screen closes.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.view.View;

final class FontSettingClickListener implements View.OnClickListener {
    final ChatRoomSettingsActivity activity;

    FontSettingClickListener(final ChatRoomSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.startActivityForResult(new Intent(this.activity.context, FontSettingsActivity.class), 10);
    }
}
