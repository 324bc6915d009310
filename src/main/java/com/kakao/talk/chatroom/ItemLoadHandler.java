/*
 * Handles the server reply for emoticon set 1110002, the last step of the request chain started in
 * EmoticonItemManager.loadItems. onSuccess stores each returned resource and marks the set
 * downloaded in one transaction. onFinish then rebuilds both in-memory caches from the database
 * and calls the callback.
 */
package com.kakao.talk.chatroom;

import android.os.Message;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.DatabaseWrapper;
import com.kakao.talk.db.model.EmoticonItem;
import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.http.SilentServerHandler;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

final class ItemLoadHandler extends SilentServerHandler {
	final ToastUtils callback;

	ItemLoadHandler(final ToastUtils callback) {
		this.callback = callback;
	}

	@Override
	public boolean onSuccess(final ReadableObject object) throws MissingDataException, DataTypeException {
		final long duration = System.currentTimeMillis();
		final DatabaseWrapper db = EmoticonItem.getDAO().getDatabase();
		final JSONArray items = object.getReadableArray(SecureStrings.RESOURCES).toJsonArray();
		try {
			db.beginTransaction();
			for (int j = 0; j < items.length(); j++) {
				final JSONObject obj = items.getJSONObject(j);
				final EmoticonItemResource res = new EmoticonItemResource();
				// Every resource is stored under category 11 and item id 1110002, whatever the
				// reply contains.
				res.setItemCategory(11);
				res.setItemId("1110002");
				res.setEncryptedItemId("1110002");
				res.setResourceId(obj.getInt(SecureStrings.RESOURCE_ID));
				res.setName(obj.getString(SecureStrings.NAME));
				res.setThumbnail(obj.getString(SecureStrings.THUMBNAIL));
				res.setEmoticonText(obj.getString(SecureStrings.EMOTICON_TEXT));
				res.setTrialOnOff(obj.getString(SecureStrings.TRIAL_ON_OFF));
				res.setWidth(obj.getInt(SecureStrings.WIDTH));
				res.setHeight(obj.getInt(SecureStrings.HEIGHT));
				res.createOrUpdate();
			}
			final EmoticonItem pair = EmoticonItemManager.getInstance().findItem("1110002");
			pair.setDownloadComplete(true);
			pair.update();
			db.setTransactionSuccessful();
		} catch (Exception err) {
			AppLogger.error(err);
		} finally {
			db.endTransaction();
		}
		AppLogger.verbose("duration : %s(ms)", System.currentTimeMillis() - duration);
		return true;
	}

	@Override
	protected void onFinish(final Message msg) {
		// drop both caches so they reload from the database
		EmoticonResourceCache.getInstance().release();
		// Calling getInstance right after release builds a new instance that reloads from the
		// database; the resource cache is rebuilt before the item list.
		EmoticonResourceCache.getInstance();
		EmoticonItemManager.getInstance().release();
		EmoticonItemManager.getInstance();
		// callback must be non-null here.
		callback.onComplete();
		super.onFinish(msg);
	}

	@Override
	public boolean showErrorForResult(final ReadableObject result, final int statusCode) {
		return false;
	}
}
