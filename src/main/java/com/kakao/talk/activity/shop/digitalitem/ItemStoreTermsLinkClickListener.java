/*
 * Shows the terms on tap and reuses termsText once it is cached. When termsText is empty, the
 * terms are requested, and ItemStoreTermsUrlResponseHandler caches and loads them, so later taps
 * skip the request.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.view.View;

import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.util.StringUtils;

final class ItemStoreTermsLinkClickListener implements View.OnClickListener {
	ItemStoreTermsActivity activity;
	ItemStoreTermsLinkClickListener(final ItemStoreTermsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		if (!StringUtils.isEmpty(activity.termsText)) {
			ItemStoreTermsActivity.loadTerms(activity, activity.termsText);
		} else {
			ChatRequestSender.getInstance().requestUrl(new ItemStoreTermsUrlResponseHandler(this));
		}
	}
}
