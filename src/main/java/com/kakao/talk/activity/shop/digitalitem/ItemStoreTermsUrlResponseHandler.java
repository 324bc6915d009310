/*
 * Receives the fetched terms as a String in msg.obj and caches it in the terms activity's
 * termsText so later link taps reuse it. It then loads the terms.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.os.Message;

import com.kakao.talk.http.MessageHandler;

final class ItemStoreTermsUrlResponseHandler extends MessageHandler {
	ItemStoreTermsLinkClickListener owner;

	ItemStoreTermsUrlResponseHandler(final ItemStoreTermsLinkClickListener owner) {
		super(true);
		this.owner = owner;
	}

	@Override
	public final boolean handleResponse(final Message msg) {
		owner.activity.termsText = (String) msg.obj;
		ItemStoreTermsActivity.loadTerms(owner.activity, owner.activity.termsText);
		return true;
	}
}
