/*
 * Releases the preview player once playback completes and clears the dialog's reference, so later
 * stop calls skip the released player.
 */
package com.kakao.talk.activity.setting;

import android.media.MediaPlayer;

final class ReleasePlayerCompletionListener implements MediaPlayer.OnCompletionListener {

  final NotificationSoundDialog dialog;

  ReleasePlayerCompletionListener(NotificationSoundDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onCompletion(MediaPlayer mp) {
    mp.release();
    dialog.mediaPlayer = null;
  }
}
