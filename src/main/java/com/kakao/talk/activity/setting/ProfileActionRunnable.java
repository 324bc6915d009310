/*
 * Defers a media upload: when run, it passes the stored message handler, upload item and
 * completion runnable to the shared MediaUploader, so the upload starts on whichever thread runs
 * it.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.chatroom.MediaUploader;
import com.kakao.talk.chatroom.UploadItem;
import com.kakao.talk.http.MessageHandler;

final class ProfileActionRunnable implements Runnable {
  final ProfileActivity profileActivity;

  final MessageHandler listener;
  final UploadItem option;
  final Runnable onDone;

  ProfileActionRunnable(final ProfileActivity profileActivity, final MessageHandler listener, final UploadItem option, final Runnable onDone) {
    this.profileActivity = profileActivity;
    this.listener = listener;
    this.option = option;
    this.onDone = onDone;
  }

  @Override
  public final void run() {
    MediaUploader.getInstance().uploadFile(listener, option, onDone);
  }
}
