/*
 * Handles a tap on the About screen: records a tracker page event, then opens
 * SimpleWebDelegateActivity on the privacy page URL built from the account key.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.activity.SimpleWebDelegateActivity;
import com.kakao.talk.network.ServerUrls;
import com.kakao.talk.tracker.Tracker;

final class AboutWebClickListener implements View.OnClickListener {

  final AboutActivity activity;

  AboutWebClickListener(final AboutActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    Tracker.getInstance().recordPage("S006");
    Intent intent = new Intent(activity.appContext, SimpleWebDelegateActivity.class);
    // The account key comes from AboutActivity's stored preferences and selects which privacy URL
    // is built.
    intent.putExtra("EXTRA_URL", ServerUrls.privacyHtmlUrl(activity.preferences.getAccountKey()));
    activity.startActivity(intent);
  }
}
