/*
 * Click handler that stops any sound preview, halts playback, and closes the sound picker with
 * RESULT_CANCELED, returning no sound.
 */
package com.kakao.talk.activity.setting;

import android.app.Activity;
import android.view.View;

final class CancelSoundClickListener implements View.OnClickListener {
  final NotificationSoundDialog dialog;
  CancelSoundClickListener(NotificationSoundDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    // The player is null once ReleasePlayerCompletionListener has released it after playback
    // finished.
    if (dialog.mediaPlayer != null) {
      dialog.mediaPlayer.stop();
    }
    dialog.stopPlayback();
    dialog.setResult(Activity.RESULT_CANCELED);
    dialog.finish();
  }
}
