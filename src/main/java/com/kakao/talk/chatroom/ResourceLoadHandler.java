/*
 * Handles the server reply for emoticon set 1110001. It stores each returned resource under that
 * item id and marks the set downloaded in one transaction, then requests set 1110002 through the
 * handler it was given. In the chain built by EmoticonItemManager.loadItems that handler is an
 * ItemLoadHandler, so the two sets are fetched one after the other.
 */
package com.kakao.talk.chatroom;

import android.os.Handler;

import com.kakao.talk.activity.shop.digitalitem.ItemStorePurchaseType;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.DatabaseWrapper;
import com.kakao.talk.db.model.EmoticonItem;
import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.http.SilentServerHandler;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

final class ResourceLoadHandler extends SilentServerHandler {
	final ToastUtils callback;
	/**
	 * Receives the reply to the follow-up request for set 1110002.
	 */
	final Handler handler;

	ResourceLoadHandler(final Handler handler, final ToastUtils emoticonFragment) {
		this.handler = handler;
		callback = emoticonFragment;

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
				// Every resource is stored under category 11 and item id 1110001, whatever the
				// reply contains.
				res.setItemCategory(11);
				res.setItemId("1110001");
				res.setEncryptedItemId("1110001");
				res.setResourceId(obj.getInt(SecureStrings.RESOURCE_ID));
				res.setName(obj.getString(SecureStrings.NAME));
				res.setThumbnail(obj.getString(SecureStrings.THUMBNAIL));
				res.setEmoticonText(obj.getString(SecureStrings.EMOTICON_TEXT));
				res.setTrialOnOff(obj.getString(SecureStrings.TRIAL_ON_OFF));
				res.setWidth(obj.getInt(SecureStrings.WIDTH));
				res.setHeight(obj.getInt(SecureStrings.HEIGHT));
				res.createOrUpdate();
			}
			final EmoticonItem pspot = EmoticonItemManager.getInstance().findItem("1110001");
			pspot.setDownloadComplete(true);
			pspot.update();
			db.setTransactionSuccessful();
		} catch (Exception err) {
			AppLogger.error(err);
		} finally {
			db.endTransaction();
		}
		AppLogger.verbose("duration : %s(ms)", System.currentTimeMillis() - duration);

		ChatRequestSender.getInstance();
		ChatRequestSender.sendItemType(this.handler, "1110002", ItemStorePurchaseType.BUY);

		return true;
	}
 
	@Override
	public void onResult(final ReadableObject result) throws MissingDataException {
		super.onResult(result);
		// In the loadItems chain, the same callback also gets onComplete from
		// ItemLoadHandler.onFinish, so it can be notified twice for one load.
		callback.onComplete();
	}

	@Override
	public boolean showErrorForResult(final ReadableObject result, final int statusCode) {
		return false;
	}
}
