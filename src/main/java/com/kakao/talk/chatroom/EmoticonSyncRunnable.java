/*
 * Reconciles the locally stored emoticon items with a server item list inside one database
 * transaction. For each JSON entry it looks the id up in EmoticonItemManager and either keeps the
 * matching row or creates a fresh DownloadEmoticonTab row, removing any stale one first. Each new
 * row is also added to the manager's in-memory list.
 */
package com.kakao.talk.chatroom;

import com.kakao.talk.activity.chat.emoticon.DownloadEmoticonTab;
import com.kakao.talk.activity.shop.digitalitem.ItemStorePurchaseType;
import com.kakao.talk.db.DatabaseWrapper;
import com.kakao.talk.db.model.EmoticonItem;
import com.kakao.talk.log.AppLogger;

import org.json.JSONArray;
import org.json.JSONObject;

final class EmoticonSyncRunnable implements Runnable {
   final MyItemsCallback callback;
   final JSONArray items;

   EmoticonSyncRunnable(MyItemsCallback callback, JSONArray items) {
      this.callback = callback;
      this.items = items;
   }

   @Override
   public final void run() {
      EmoticonItemManager itemManager = EmoticonItemManager.getInstance();
      DatabaseWrapper database = EmoticonItem.getDAO().getDatabase();

      try {
         database.beginTransaction();

         int index;
         // Each entry is handled by one of three cases. An id with no local item is created. A
         // stored item with the same version is skipped, unless it is a trial and the incoming
         // kind is not, in which case it is replaced. Any version difference also causes a
         // replacement.
         for(index = 0; index < this.items.length(); ++index) {
            // A missing key or a non-object entry throws out of the loop to the outer catch, so
            // setTransactionSuccessful is skipped for the whole batch.
            JSONObject itemJson = this.items.getJSONObject(index);
            String itemId = itemJson.getString("item_id");
            String version = itemJson.getString("version");
            int itemKind = itemJson.getInt("item_kind");
            EmoticonItem existing = itemManager.findItem(itemId);
            if (existing == null) {
               // A failure while creating one row is logged here and the loop moves on, so one bad
               // item does not stop the others.
               try {
                  DownloadEmoticonTab newItem = new DownloadEmoticonTab();
                  newItem.applyJson(this.items.getJSONObject(index));
                  newItem.setDownloadComplete(false);
                  // Set order is the array position plus two, so the first entry gets 2 and the
                  // third gets 4.
                  newItem.setSetOrder(index + 2);
                  newItem.createOrThrow();
                  // The in-memory list is updated as each row is created, before the transaction
                  // ends.
                  itemManager.getItems().add(newItem);
               } catch (Exception e) {
                  AppLogger.error(e);
               }
            } else if (version.equals(existing.getVersion()) && (existing.getKind() != ItemStorePurchaseType.TRIAL.getValue() || itemKind == ItemStorePurchaseType.TRIAL.getValue())) {
               continue;
            } else {
               itemManager.removeItem(existing);

               try {
                  DownloadEmoticonTab replacement = new DownloadEmoticonTab();
                  replacement.applyJson(this.items.getJSONObject(index));
                  replacement.setDownloadComplete(false);
                  replacement.setSetOrder(index + 2);
                  replacement.createOrThrow();
                  itemManager.getItems().add(replacement);
               } catch (Exception e) {
                  AppLogger.error(e);
               }
            }
         }

         database.setTransactionSuccessful();
      } catch (Exception e) {
         AppLogger.error(e);
      } finally {
         database.endTransaction();
      }

   }
}
