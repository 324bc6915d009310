/*
 * Opens BgcolorSettingActivity for result with request code 0 and passes the current chatRoomId as
 * the "chat_room_id" extra, so the color screen gets the same room id.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.view.View;

final class BgcolorSettingClickListener implements View.OnClickListener {
    final BackgroundSettingsActivity activity;

    BgcolorSettingClickListener(final BackgroundSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        final Intent intent = new Intent(this.activity.context, BgcolorSettingActivity.class);
        intent.putExtra("chat_room_id", this.activity.chatRoomId);
        this.activity.startActivityForResult(intent, 0);
    }
}
