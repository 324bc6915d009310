/*
 * Opens the debug settings screen through an implicit intent action, so the tap works only if some
 * activity declares that action.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.view.View;

final class DebugSettingClickListener implements View.OnClickListener {

  final MoreFunctionListActivity activity;

  DebugSettingClickListener(final MoreFunctionListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.startActivity(new Intent("com.kakao.talk.intent.action.DebugSettingPreference"));
  }
}
