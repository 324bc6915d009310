/*
 * Dispatches taps on the more-functions grid by comparing the item's key with the SecureStrings
 * menu keys and opening the matching screen or store. Each key owns one bit of the service flag
 * manager's main or sub flags: tapping an entry whose bit is set clears that bit and increases the
 * activity's click count. Both flag words are then written back.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.kakao.talk.activity.kakaoaccount.ConnectedKakaoAccountActivity;
import com.kakao.talk.activity.kakaoaccount.InitKakaoAccountActivity;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.util.IntentUtils;
import com.kakao.talk.util.StringUtils;

final class MoreFunctionItemClickListener implements AdapterView.OnItemClickListener {

  final MoreFunctionListActivity activity;

  MoreFunctionItemClickListener(final MoreFunctionListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView parent, View v, int position, long id) {
    MoreFunctionItem moreFunctionItem = activity.menuItems.get(position);
    String key = moreFunctionItem.key;
    // The flags are copied into locals, changed in at most one branch, and saved together at the
    // end.
    int mainServiceFlag = activity.getServiceFlagManager().getMainFlags();
    int subServiceFlag = activity.getServiceFlagManager().getSubFlags();
    if (key != null && key.compareTo(SecureStrings.PROFILE_KEY) == 0) {
      if ((mainServiceFlag & 1) != 0) {
        // The XOR runs only after the bit tested as set, so it always clears it: main flags 5
        // (binary 101) become 4 on a profile tap.
        mainServiceFlag ^= 1;
        activity.increaseClickCount();
      }
      activity.trackClick(1);
      activity.startActivity(new Intent(activity, ProfileActivity.class));
    } else if (key != null && key.compareTo(SecureStrings.ACCOUNT_KEY) == 0) {
      if ((mainServiceFlag & 2) != 0) {
        mainServiceFlag ^= 2;
        activity.increaseClickCount();
      }
      activity.trackClick(2);
      // Account status 1 together with a non-empty account id opens ConnectedKakaoAccountActivity;
      // any other state opens InitKakaoAccountActivity.
      if (activity.preferences.getKakaoAccountStatus() == 1 && !StringUtils.isEmpty(activity.preferences.getKakaoAccountId())) {
        activity.startActivity(new Intent(activity, ConnectedKakaoAccountActivity.class));
      } else {
        activity.startActivity(new Intent(activity, InitKakaoAccountActivity.class));
      }
    } else if (key != null && key.compareTo(SecureStrings.NOTICE_KEY) == 0) {
      if ((mainServiceFlag & 4) != 0) {
        mainServiceFlag ^= 4;
        activity.increaseClickCount();
      }
      activity.trackClick(3);
      activity.startActivity(new Intent(activity, NoticeActivity.class));
    } else if (key != null && key.compareTo(SecureStrings.SETTINGS_KEY) == 0) {
      // Unlike the other bits, the settings bit is cleared only while an update is available;
      // otherwise it stays set after the tap.
      if ((mainServiceFlag & 8) != 0 && activity.preferences.isUpdateAvailable()) {
        mainServiceFlag ^= 8;
        activity.increaseClickCount();
      }
      activity.trackClick(4);
      activity.startActivity(new Intent(activity, SettingPreferenceActivity.class));
    } else if (key != null && key.compareTo(SecureStrings.SHOP_KEY) == 0) {
      if ((subServiceFlag & 1) != 0) {
        subServiceFlag ^= 1;
        activity.increaseClickCount();
      }
      activity.trackClick(5);
      Intent intent = IntentUtils.shopIntentForUrl(activity.appContext, "");
      activity.startActivity(intent);
    } else if (key != null && key.compareTo(SecureStrings.ITEM_STORE_KEY) == 0) {
      if ((subServiceFlag & 2) != 0) {
        subServiceFlag ^= 2;
        activity.increaseClickCount();
      }
      activity.trackClick(6);
      Intent intent = IntentUtils.itemStoreIntent(activity);
      activity.startActivity(intent);
    } else if (key != null && key.compareTo(SecureStrings.PLUS_FRIEND_KEY) == 0) {
      if ((subServiceFlag & 4) != 0) {
        subServiceFlag ^= 4;
        activity.increaseClickCount();
      }
      activity.trackClick(7);
      activity.startActivity(IntentUtils.plusFriendListIntent(activity.appContext));
    }
    // Saved even when no key matched; in that case the values are unchanged.
    activity.getServiceFlagManager().setMainFlags(mainServiceFlag);
    activity.getServiceFlagManager().setSubFlags(subServiceFlag);
  }
}
