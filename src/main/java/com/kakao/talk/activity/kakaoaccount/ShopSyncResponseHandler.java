/*
 * Reply handler for the shop sync. Success turns the shop EC flag off and an error turns it back
 * on. showErrorForResult returns false for every result instead of deferring to the base class.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.os.Message;

import com.kakao.talk.http.SilentServerHandler;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.shop.model.ShopPreferences;

import org.json.JSONException;

final class ShopSyncResponseHandler extends SilentServerHandler {
	final BaseKakaoAccountActivity activity;

	ShopSyncResponseHandler(BaseKakaoAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onSuccess(ReadableObject rs) throws MissingDataException, DataTypeException, JSONException {
		// The flag is written before the base onSuccess runs, and that method's return value is
		// passed through.
		ShopPreferences.getInstance().setEcEnabled(false);
		return super.onSuccess(rs);
	}

	@Override
	public final boolean showErrorForResult(ReadableObject rs, int result) {
		return false;
	}

	@Override
	public final boolean handleError(Message msg) throws MissingDataException {
		ShopPreferences.getInstance().setEcEnabled(true);
		return super.handleError(msg);
	}
}
