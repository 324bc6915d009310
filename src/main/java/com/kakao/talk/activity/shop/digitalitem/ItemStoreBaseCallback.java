/*
 * Handles the item store list response. It stores the returned store items, refreshes the
 * activity's itemInfo for its current itemId, and writes two optional string values into shop
 * preferences. Only then does it broadcast NOTIFICATION_STORE_UPDATED, so observers read the new
 * data and preferences.
 */
package com.kakao.talk.activity.shop.digitalitem;

import com.kakao.talk.chatroom.ChatLogException;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableArray;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.shop.manager.ItemBoxManager;
import com.kakao.talk.shop.model.ShopPreferences;
import com.kakao.talk.util.NotificationCenter;
import com.kakao.talk.util.StringUtils;

import java.io.IOException;

import org.json.JSONException;

final class ItemStoreBaseCallback extends ServerErrorHandler {
    final ItemStoreBaseActivity activity;

    ItemStoreBaseCallback(ItemStoreBaseActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final boolean onSuccess(ReadableObject readable) throws MissingDataException, DataTypeException, ChatLogException, IOException, JSONException {
        String string;
        String str = null;
        ReadableArray readableArray = readable.getReadableArray(SecureStrings.KEY_STORE_ITEMS);
        // Both values are optional. A missing key leaves its local null, and the isEmpty checks
        // below then skip the write, so an absent or empty value keeps the previously saved
        // preference.
        if (readable.has(SecureStrings.KEY_STORE_PRIMARY_VALUE)) {
            string = readable.getString(SecureStrings.KEY_STORE_PRIMARY_VALUE);
        } else {
            string = null;
        }
        if (readable.has(SecureStrings.KEY_STORE_SECONDARY_VALUE)) {
            str = readable.getString(SecureStrings.KEY_STORE_SECONDARY_VALUE);
        }
        ItemBoxManager.getInstance().loadItemStore(readableArray.toJsonArray());
        // itemInfo is refreshed only when the activity has a non-empty item id. The lookup runs
        // after loadItemStore, so it sees the list just stored.
        if (!StringUtils.isEmpty(this.activity.itemId)) {
            this.activity.itemInfo = ItemBoxManager.getInstance().getItemStore(this.activity.itemId);
        }
        if (!StringUtils.isEmpty(string)) {
            ShopPreferences.getInstance().putString(SecureStrings.PREF_STORE_PRIMARY_VALUE, string);
        }
        if (!StringUtils.isEmpty(str)) {
            ShopPreferences.getInstance().putString(SecureStrings.PREF_STORE_SECONDARY_VALUE, str);
        }
        NotificationCenter.getInstance().notify(ItemStoreBaseActivity.NOTIFICATION_STORE_UPDATED);
        return super.onSuccess(readable);
    }
}
