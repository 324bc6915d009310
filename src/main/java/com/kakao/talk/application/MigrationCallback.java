/*
 * Receives the outcome of the migration retry that initApplication starts. A Success code marks
 * the application ready, and a MigrationFailure code posts the failure notice. Other codes do
 * nothing, and every code is reported as handled by returning true. onResult posts the failure
 * notice, and showErrorAlert returns true for every call.
 */
package com.kakao.talk.application;

import com.kakao.talk.chatroom.ServerResultCode;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.util.NotificationCenter;

final class MigrationCallback extends ServerErrorHandler {
  final GlobalApplication application;

  MigrationCallback(GlobalApplication application) {
    this.application = application;
  }

  @Override
  public final boolean onResultCode(int resultCode, ReadableObject result) {
    ServerResultCode src = ServerResultCode.fromCode(resultCode);
    switch (src) {
    case Success:
      application.markAppReady();
      break;
    case MigrationFailure:
      NotificationCenter.getInstance().notify(GlobalApplication.failureNoticeKey);
      break;
    default:
      break;
    }
    return true;
  }

  @Override
  public final void onResult(ReadableObject result) {
    NotificationCenter.getInstance().notify(GlobalApplication.failureNoticeKey);
  }

  @Override
  public final boolean showErrorAlert(String title, int status) {
    return true;
  }
}
