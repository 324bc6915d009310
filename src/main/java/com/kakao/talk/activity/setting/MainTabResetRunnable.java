/*
 * First stage of a two-stage tab switch: when run, it queues a MainTabSelectRunnable on the
 * TaskQueue heavy queue, passing itself along.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.util.TaskQueue;

final class MainTabResetRunnable implements Runnable {

  final MoreFunctionListActivity activity;

  MainTabResetRunnable(final MoreFunctionListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    TaskQueue.getInstance().postHeavy(new MainTabSelectRunnable(MainTabResetRunnable.this));
  }
}
