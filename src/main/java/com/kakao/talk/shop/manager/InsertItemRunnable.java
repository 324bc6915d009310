/*
 * Database-queue job that stores an emoticon item and its resources from a server response. Inside
 * one transaction it writes the item row from the job's shop item and replaces its resource rows
 * with those in the response. It then updates the in-memory item list and resource cache. The
 * handler receives what 0 with the missing-resources array, or what -1 with no object on any
 * exception.
 */
package com.kakao.talk.shop.manager;

import android.os.Message;

import com.kakao.talk.activity.chat.emoticon.DownloadEmoticonTab;
import com.kakao.talk.activity.shop.digitalitem.ItemStorePurchaseType;
import com.kakao.talk.chatroom.EmoticonItemManager;
import com.kakao.talk.chatroom.EmoticonResourceCache;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.DatabaseWrapper;
import com.kakao.talk.db.model.EmoticonItem;
import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.db.model.ItemResource;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ReadableObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class InsertItemRunnable implements Runnable {
    final ItemInsertTask owner;
    final ReadableObject response;

    InsertItemRunnable(final ItemInsertTask parent, final ReadableObject r) {
        this.owner = parent;
        this.response = r;
    }

    /**
     * The outer try catches failures in getting the database or beginning the transaction and
     * reports them as -1 as well.
     */
    public final void run() {
        try {
            DatabaseWrapper dbWrapper = EmoticonItem.getDAO().getDatabase();
            dbWrapper.beginTransaction();

            try {
                EmoticonItem item = new DownloadEmoticonTab();
                item.setId(owner.owner.shopItem.getKey());
                item.resetCategory();
                item.setName(this.owner.owner.shopItem.getName());
                item.setTitle(this.owner.owner.shopItem.getTitle());
                item.setTitleImage(this.owner.owner.shopItem.getTitleImage());
                item.setVersion(this.owner.owner.shopItem.getVersion());
                item.setIconOnUrl(this.owner.owner.shopItem.getIconOnUrl());
                item.setIconOffUrl(this.owner.owner.shopItem.getIconOffUrl());
                item.setDownloadComplete(false);
                // One more than the current largest order places the item after all existing sets:
                // with a maximum of 7 it gets 8.
                item.setSetOrder(EmoticonItemManager.getInstance().getMaxOrder() + 1);
                if (this.owner.item == ItemStorePurchaseType.PROVIDE) {
                    // PROVIDE 타입은 BUY 종류로 저장한다
                    item.setKind(ItemStorePurchaseType.BUY.getValue());
                } else {
                    item.setKind(owner.item.getValue());
                }
                item.setDescription(owner.owner.shopItem.getDescription());
                item.setTotalText(this.response.getInt(SecureStrings.TOTAL_TEXT_KEY));

                item.saveOrUpdate();
                AppLogger.verbose("[ITEM_STORE] inserted item : " + item);

                // Existing resource rows for this category and id are deleted first, so a
                // reinstall does not leave stale resources next to the new ones.
                ItemResource.destroyByItemId(item.getCategory(), item.getId());
                List<EmoticonItemResource> itemResources = new ArrayList<EmoticonItemResource>();
                JSONArray itemResArray = response.getReadableArray(SecureStrings.RESOURCES_KEY).toJsonArray();
                // The missing-resources array is read here but reaches the handler only after the
                // success flag has been set.
                JSONArray missingResArray = response.getReadableArray(SecureStrings.MISSING_RESOURCES_KEY).toJsonArray();

                long startedAt = System.currentTimeMillis();
                for (int i = 0; i < itemResArray.length(); i++) {
                    // Each resource gets the shop item key as both its plain and encrypted item
                    // id. A missing required key makes the org.json getters throw JSONException,
                    // which abandons the whole insert with -1.
                    JSONObject t = itemResArray.getJSONObject(i);
                    EmoticonItemResource itemResource = new EmoticonItemResource();
                    itemResource.setItemCategory(item.getCategory());
                    itemResource.setItemId(this.owner.owner.shopItem.getKey());
                    itemResource.setEncryptedItemId(this.owner.owner.shopItem.getKey());
                    itemResource.setResourceId(t.getInt(SecureStrings.RESOURCE_ID_KEY));
                    itemResource.setName(t.getString(SecureStrings.NAME_KEY));
                    itemResource.setThumbnail(t.getString(SecureStrings.THUMBNAIL_KEY));
                    itemResource.setEmoticonText(t.getString(SecureStrings.EMOTICON_TEXT_KEY));
                    itemResource.setTrialOnOff(t.getString(SecureStrings.TRIAL_KEY));
                    itemResource.setWidth(t.getInt(SecureStrings.WIDTH_KEY));
                    itemResource.setHeight(t.getInt(SecureStrings.HEIGHT_KEY));

                    // Sound is optional, so it is read only when present and otherwise left unset.
                    if (t.has(SecureStrings.SOUND_KEY)) {
                        itemResource.setSound(t.getString(SecureStrings.SOUND_KEY));
                    }

                    itemResource.createOrUpdate();
                    itemResources.add(itemResource);

                    AppLogger.verbose("[ITEM_STORE] inserted itemResource : " + itemResource);
                }

                AppLogger.verbose("duration : %s(ms)", System.currentTimeMillis() - startedAt);

                // The in-memory list and cache are updated only after every row has been written,
                // and before the success flag is set.
                insertItem(item, itemResources);
                dbWrapper.setTransactionSuccessful();

                Message msg = Message.obtain(this.owner.handler, 0, missingResArray);
                this.owner.handler.sendMessage(msg);
            } catch (Exception e) {
                AppLogger.error(e);
                Message msg = Message.obtain(this.owner.handler, -1, null);
                this.owner.handler.sendMessage(msg);
            } finally {
                // endTransaction runs on every path once the transaction has begun, whether or not
                // the success flag was set.
                dbWrapper.endTransaction();
            }

        } catch (Exception e) {
            AppLogger.error(e);
            Message msg = Message.obtain(this.owner.handler, -1, null);
            this.owner.handler.sendMessage(msg);
        }
    }
    
    /**
     * Removes any entry with the same id before adding, so reinserting an item replaces its
     * manager entry instead of adding a second one. It then caches the resource list under the
     * item id.
     */
    private void insertItem(EmoticonItem item, List<EmoticonItemResource> resources) {
    	EmoticonItemManager itemManager = EmoticonItemManager.getInstance();
    	EmoticonItem existingItem = itemManager.findItem(item.getId());
    	if (existingItem != null) {
    		itemManager.getItems().remove(existingItem);
    	}
    	itemManager.getItems().add(item);

    	EmoticonResourceCache.getInstance().putResources(item.getId(), resources);
    }
}
