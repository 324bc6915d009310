/*
 * Handles taps in the more-functions app list: an entry whose package is installed is launched
 * directly, and otherwise its URL is opened with ACTION_VIEW.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.kakao.talk.util.IntentUtils;

final class MoreFunctionAppClickListener implements AdapterView.OnItemClickListener {

  final MoreFunctionListActivity activity;

  MoreFunctionAppClickListener(final MoreFunctionListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView parent, View v, int position, long id) {
    String packageName = activity.appItems.get(position).packageName;
    // Entries with a null or empty package name do nothing on tap.
    if (packageName != null && packageName.length() > 0) {
      boolean packageInstalled = IntentUtils.isPackageInstalled(activity, activity.appItems.get(position).packageName);
      if (packageInstalled) {
        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.appItems.get(position).packageName);
        // getLaunchIntentForPackage returns null for a package with no launcher activity, and in
        // that case the tap is dropped.
        if (launchIntent != null) {
          activity.startActivity(launchIntent);
        }
      } else {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.appItems.get(position).url));
        activity.startActivity(intent);
      }
    }
  }
}
