/*
 * Closes the terms screen on tap without setting a result, so the caller receives Android's
 * default RESULT_CANCELED.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.view.View;

final class ItemStoreTermsCloseClickListener implements View.OnClickListener {
	ItemStoreTermsActivity activity;
	ItemStoreTermsCloseClickListener(final ItemStoreTermsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.finish();
	}
}
