/*
 * Second stage of the emoticon sync that EmoticonSyncResponseHandler chains. On success it hands
 * the reply's my_items array to the database task queue for EmoticonSaveRunnable, and
 * hideWaitingDialog calls finishSync on the parent's activity. An error turns the shop EC flag
 * back on, as ShopSyncResponseHandler does.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.os.Message;

import com.kakao.talk.http.SilentServerHandler;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.shop.model.ShopPreferences;
import com.kakao.talk.util.TaskQueue;

import org.json.JSONArray;
import org.json.JSONException;

final class EmoticonListResponseHandler extends SilentServerHandler {

	final EmoticonSyncResponseHandler parent;

	EmoticonListResponseHandler(EmoticonSyncResponseHandler parent) {
		this.parent = parent;
	}

	@Override
	public boolean onSuccess(ReadableObject rs) throws MissingDataException, DataTypeException, JSONException {
		final JSONArray array = rs.getReadableArray("my_items").toJsonArray();
		// Saving runs on the DB queue, so onSuccess returns before any item is stored.
		TaskQueue.getInstance().postDb(new EmoticonSaveRunnable(this, array));
		return super.onSuccess(rs);
	}

	@Override
	protected final void hideWaitingDialog(Message msg) {
		BaseKakaoAccountActivity.finishSync(this.parent.activity);
		super.hideWaitingDialog(msg);
	}

	@Override
	public final boolean handleError(Message msg) throws MissingDataException {
		ShopPreferences.getInstance().setEcEnabled(true);
		return super.handleError(msg);
	}
}
