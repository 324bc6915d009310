/*
 * Handles the confirm button on the end-download screen: it broadcasts NOTIFY_ITEM_PURCHASED, may
 * open the account recommendation screen, then closes with RESULT_OK.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.kakao.talk.activity.kakaoaccount.InitKakaoAccountActivity;
import com.kakao.talk.activity.kakaoaccount.RecommendKakaoAccountActivity;
import com.kakao.talk.activity.kakaoaccount.RecommendTarget;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.util.ActivityHelper;
import com.kakao.talk.util.NotificationCenter;

final class ItemStoreEndDownloadClickListener implements View.OnClickListener {
	ItemStoreEndDownloadActivity activity;
	ItemStoreEndDownloadClickListener(final ItemStoreEndDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		final long lastPurchasedEmoticonId = ActivityHelper.getLastPurchasedEmoticonId();
		// An id of 0 or below sends the notice without data; for example 0 and -1 both take this
		// branch, while an id of 15 is attached as data.
		if (lastPurchasedEmoticonId <= 0) {
			NotificationCenter.getInstance().notify(ItemStoreBaseActivity.NOTIFY_ITEM_PURCHASED);
		} else {
			NotificationCenter.getInstance().notifyWithData(ItemStoreBaseActivity.NOTIFY_ITEM_PURCHASED, lastPurchasedEmoticonId);
		}
		// The recommendation screen opens only when account status is 0 and the item type's value
		// differs from TRIAL's; it is started with CLEAR_TOP before this screen finishes.
		if(AppPreferences.getInstance().getAccountStatus() == 0 &&
				activity.itemType.getValue() != ItemStorePurchaseType.TRIAL.getValue()) {
			final Intent intent = new Intent(activity.context, RecommendKakaoAccountActivity.class);
			intent.putExtra(InitKakaoAccountActivity.EXTRA_TARGET, RecommendTarget.DIGITAL_SHOP.getCode());
			intent.putExtra(RecommendKakaoAccountActivity.EXTRA_MODE, 0);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		}
		activity.setResult(Activity.RESULT_OK);
		activity.context.finish();
	}
}
