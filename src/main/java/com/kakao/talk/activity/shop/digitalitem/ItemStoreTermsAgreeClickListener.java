/*
 * Submits the terms agreement on tap, but only when checkNetwork returns true. If the payment
 * terms box is unchecked, it shows a toast asking for agreement instead. With no network the click
 * does nothing here.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.view.View;

import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.CacheManager;
import com.kakao.talk.util.ToastUtils;

final class ItemStoreTermsAgreeClickListener implements View.OnClickListener {
	ItemStoreTermsActivity activity;

	ItemStoreTermsAgreeClickListener(final ItemStoreTermsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		if (CacheManager.getInstance().checkNetwork()) {
			if (activity.paymentTermsCheck.isChecked()) {
				ItemStoreTermsActivity.submitAgreement(activity);
			} else {
				ToastUtils.show(R.string.message_for_agree_terms_and_privacy);
			}
		}
	}
}
