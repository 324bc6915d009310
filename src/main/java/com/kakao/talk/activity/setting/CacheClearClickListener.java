/*
 * Click handler on the more-functions screen whose only action is calling exitApp on the shared
 * CacheManager instance.
 */
package com.kakao.talk.activity.setting;

import android.view.View;

import com.kakao.talk.util.CacheManager;

final class CacheClearClickListener implements View.OnClickListener {

  final MoreFunctionListActivity activity;

  CacheClearClickListener(final MoreFunctionListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    CacheManager.getInstance().exitApp();
  }
}
