/*
 * Reply handler for the owned-items request sent by ItemBoxManager.scheduleRemoval. It collects
 * the server's item ids and timestamp and passes them to syncItems on the singleton.
 * showErrorForResult returns false for every status code.
 */
package com.kakao.talk.shop.manager;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.SilentServerHandler;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableArray;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.shop.model.ShopPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

final class PurchaseResultHandler extends SilentServerHandler {
    final ItemBoxManager owner;

    PurchaseResultHandler(final ItemBoxManager manager) {
    	this.owner = manager;
    }
    
	@Override
	public boolean showErrorForResult(ReadableObject readableObject, int statusCode) {
		return false;
	}
	
	@Override
	public boolean onSuccess(ReadableObject readableObject) throws MissingDataException, DataTypeException, JSONException {
		// The flag is cleared on every successful reply, before the items are read.
		ShopPreferences.getInstance().setEcEnabled(false);

		ReadableArray itemKeyList = readableObject.getReadableArray(SecureStrings.ITEMS_KEY);

		int totalCount = readableObject.getInt(SecureStrings.TOTAL_COUNT_KEY);
		long timestamp = readableObject.getLong(SecureStrings.TIMESTAMP_KEY);
		// totalCount only sizes the list. The entries come from the items array, so the two
		// numbers may differ.
		List<String> convertedList = new ArrayList<String>(totalCount);

		for (int i = 0; i < itemKeyList.length(); i++) {
			convertedList.add(itemKeyList.getReadableObject(i).getString(SecureStrings.ITEM_ID_KEY));
		}

		ItemBoxManager.getInstance().syncItems(convertedList, timestamp);

		return super.onSuccess(readableObject);
	}
}
