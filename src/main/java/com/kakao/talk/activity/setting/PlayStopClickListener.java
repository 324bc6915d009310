/*
 * Click handler that stops any sound preview and halts playback before asking the dialog to save
 * the selected sound.
 */
package com.kakao.talk.activity.setting;

import android.view.View;

final class PlayStopClickListener implements View.OnClickListener {
  final NotificationSoundDialog dialog;
  PlayStopClickListener(NotificationSoundDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    if (dialog.mediaPlayer != null) {
      dialog.mediaPlayer.stop();
    }
    dialog.stopPlayback();
    dialog.saveSelectedSound();
  }
}
