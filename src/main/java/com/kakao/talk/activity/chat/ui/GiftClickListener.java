/*
 * Handles a tap on the gift download button by opening the item store download screen for the
 * gift's itemId and expiredAt with the GIFT purchase type. The screen is started for a result with
 * request code 1000.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.kakao.talk.activity.shop.digitalitem.ItemStorePurchaseType;
import com.kakao.talk.util.IntentUtils;
import com.kakao.talk.vox.manager.VoxManager;

final class GiftClickListener implements View.OnClickListener {
  final OthersGiftChatItem owner;
  final Activity activity;

  GiftClickListener(OthersGiftChatItem chatItem, Activity activity) {
    this.owner = chatItem;
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    // When VoxManager reports the activity as not available, the tap is ignored and no screen
    // opens.
    if (!VoxManager.getInstance().isAvailable(activity)) {
      return;
    }

    final Intent intent = IntentUtils.itemStoreDownloadIntent(activity, owner.itemId, ItemStorePurchaseType.GIFT, owner.expiredAt);
    activity.startActivityForResult(intent, 1000);
  }
}
