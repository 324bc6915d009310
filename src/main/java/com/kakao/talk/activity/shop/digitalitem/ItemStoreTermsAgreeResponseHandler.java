/*
 * On agreement success, stores false for SHOW_TERMS_ON_PURCHASE in ShopPreferences and closes the
 * terms screen with RESULT_OK.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.app.Activity;
import android.os.Message;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.shop.model.ShopPreferences;

final class ItemStoreTermsAgreeResponseHandler extends ServerErrorHandler {
	ItemStoreTermsActivity activity;

	ItemStoreTermsAgreeResponseHandler(final ItemStoreTermsActivity activity) {
		super(true);
		this.activity = activity;
	}

	@Override
	public final boolean onSuccess(ReadableObject commonObj) {
		final ShopPreferences preferences = ShopPreferences.getInstance();
		preferences.putBoolean(SecureStrings.SHOW_TERMS_ON_PURCHASE, false);
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
		// Returns false without calling super.onSuccess, so the base success handling is skipped.
		return false;
	}

	@Override
	protected final void hideWaitingDialog(Message msg) {
		super.hideWaitingDialog(msg);
	}
}
