/*
 * Server callback for saving the chosen sound: on success it stores selectedUri as the ringtone,
 * returns it under picker_notification_sound_uri with RESULT_OK, and closes the dialog.
 */
package com.kakao.talk.activity.setting;

import android.app.Activity;
import android.content.Intent;

import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;

final class SoundSelectCallback extends ServerErrorHandler {

  final NotificationSoundDialog dialog;

  SoundSelectCallback(NotificationSoundDialog dialog) {
    super(true);
    this.dialog = dialog;
  }

  @Override
  public final boolean onSuccess(ReadableObject readable) {
    dialog.preferences.setRingtoneUri(dialog.selectedUri);
    Intent intent = new Intent();
    intent.putExtra("picker_notification_sound_uri", dialog.selectedUri);
    dialog.setResult(Activity.RESULT_OK, intent);
    dialog.finish();
    return true;
  }
}
