/*
 * Second stage queued by MainTabResetRunnable: if the stored current tab is not 3, it broadcasts a
 * tab-select event carrying 3, then stores 3.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.activity.main.MainTabActivity;
import com.kakao.talk.util.NotificationCenter;

final class MainTabSelectRunnable implements Runnable {

  final MainTabResetRunnable runner;

  MainTabSelectRunnable(final MainTabResetRunnable runner) {
    this.runner = runner;
  }

  @Override
  public final void run() {
    // Once tab 3 is stored, further runs do nothing.
    if (runner.activity.preferences.getCurrentTab() != 3) {
      NotificationCenter.getInstance().notifyWithData(MainTabActivity.tabSelectEvent, Integer.valueOf(3));
      runner.activity.preferences.setCurrentTab(3);
    }
  }
}
