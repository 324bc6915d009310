/*
 * Merges the server's list of owned emoticons into local storage inside a single database
 * transaction. Each entry is matched by item_id against EmoticonItemManager. New ids and changed
 * entries are written as DownloadEmoticonTab records with downloadComplete false and added to the
 * manager's list, while unchanged ones are skipped.
 */
package com.kakao.talk.activity.kakaoaccount;

import com.kakao.talk.activity.chat.emoticon.DownloadEmoticonTab;
import com.kakao.talk.activity.shop.digitalitem.ItemStorePurchaseType;
import com.kakao.talk.chatroom.EmoticonItemManager;
import com.kakao.talk.db.DatabaseWrapper;
import com.kakao.talk.db.model.EmoticonItem;
import com.kakao.talk.log.AppLogger;

import org.json.JSONArray;
import org.json.JSONObject;

final class EmoticonSaveRunnable implements Runnable {

	final EmoticonListResponseHandler parent;
	final JSONArray array;

	EmoticonSaveRunnable(EmoticonListResponseHandler parent, JSONArray array) {
		this.parent = parent;
		this.array = array;
	}

	@Override
	public void run() {
		EmoticonItem item;
		EmoticonItemManager emoticonItemManager = EmoticonItemManager.getInstance();
		DatabaseWrapper db = EmoticonItem.getDAO().getDatabase();
		try {
			db.beginTransaction();
			// A missing or mistyped item_id, version or item_kind throws out of the loop; the
			// outer catch logs it and the transaction ends without setTransactionSuccessful.
			for (int i = 0; i < this.array.length(); i++) {
				JSONObject jSONObject = this.array.getJSONObject(i);
				String emoticonId = jSONObject.getString("item_id");
				String version = jSONObject.getString("version");
				int kind = jSONObject.getInt("item_kind");
				item = emoticonItemManager.findItem(emoticonId);
				if (item != null) {
					// A stored item is replaced when its version changed or a trial item is now owned
					if (version.equals(item.getVersion())) {
						// Example: a stored version "3" of kind TRIAL with an incoming "3" of
						// another kind falls through to replacement, while an incoming "3" still
						// of kind TRIAL hits continue.
						if (item.getKind() == ItemStorePurchaseType.TRIAL.getValue() && kind != ItemStorePurchaseType.TRIAL.getValue()) {
						} else {
							continue;
						}
					}
					emoticonItemManager.removeItem(item);
					// A failure creating one record is logged and skipped, so the loop and the
					// transaction carry on with the next entry.
					try {
						EmoticonItem emoticonDownloading = new DownloadEmoticonTab();
						emoticonDownloading.applyJson(this.array.getJSONObject(i));
						emoticonDownloading.setDownloadComplete(false);
						emoticonDownloading.createOrThrow();
						emoticonItemManager.getItems().add(emoticonDownloading);
					} catch (Exception ex) {
						AppLogger.error(ex);
					}
				} else {
					try {
						EmoticonItem emoticonDownloading = new DownloadEmoticonTab();
						emoticonDownloading.applyJson(this.array.getJSONObject(i));
						emoticonDownloading.setDownloadComplete(false);
						emoticonDownloading.createOrThrow();
						emoticonItemManager.getItems().add(emoticonDownloading);
					} catch (Exception ex) {
						AppLogger.error(ex);
					}
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			AppLogger.error(e);
		} finally {
			db.endTransaction();
		}
	}
}
