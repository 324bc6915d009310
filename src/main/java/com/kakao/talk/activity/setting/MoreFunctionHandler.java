/*
 * Handler that answers every message, whatever its contents, by rebuilding the more-functions menu
 * and then refreshing its new-item badges.
 */
package com.kakao.talk.activity.setting;

import android.os.Handler;
import android.os.Message;

final class MoreFunctionHandler extends Handler {
  final MoreFunctionListActivity activity;

  MoreFunctionHandler(final MoreFunctionListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    activity.refreshMenu();
    activity.refreshNewIcon();
  }
}
