/*
 * Keeps one shared, lazily built list of emoticon items loaded from the database, with lookups by
 * id and by set order. loadItems inserts two built-in sets in a transaction and shifts existing
 * set orders to make room. It then starts a chain of server requests whose handlers store each
 * set's resources and mark the set downloaded. clearItems deletes the item table and release drops
 * the list and the singleton, so the next getInstance reloads from the database.
 */
package com.kakao.talk.chatroom;

import android.content.res.Resources;

import com.kakao.talk.activity.chat.emoticon.DownloadEmoticonTab;
import com.kakao.talk.activity.shop.digitalitem.ItemStorePurchaseType;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.db.DatabaseWrapper;
import com.kakao.talk.db.model.EmoticonItem;
import com.kakao.talk.db.model.ItemResource;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.shop.model.ShopPreferences;
import com.kakao.talk.util.Releasable;
import com.kakao.talk.util.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EmoticonItemManager implements Releasable {
	private List<EmoticonItem> items = new ArrayList<EmoticonItem>();
	private static volatile EmoticonItemManager instance = null;
	
	private boolean loaded = false;
	/**
	 * Starts at -1; setLoaded replaces it with null, so getLoadVersion can return null after that.
	 */
	private Integer loadVersion = -1;
	
	private EmoticonItemManager() {
		try {
			// A NullPointerException or Resources.NotFoundException is caught here and leaves the
			// empty list. Any other exception reaches getInstance, which logs it and leaves
			// instance null, so getInstance then returns null.
			items = EmoticonItem.loadAll();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The null check is repeated inside the lock, so only one instance is built; only a successfully
	 * built instance is registered as disposable.
	 */
	public static EmoticonItemManager getInstance() {
		if (instance == null) {
			synchronized (EmoticonItemManager.class) {
				if (instance == null) {
					try {
						instance = new EmoticonItemManager();
					} catch (Exception e) {
						AppLogger.error(e);
					}
					if (instance != null) {
						GlobalApplication.getInstance().addDisposable(instance);
					}
				}
			}
		}
		return instance;
	}
	
	@Override
	public final void release() {
		// Clears the shared list in place, so lists handed out earlier by getItems also become
		// empty.
		if (items != null) {
			items.clear();
		}
		instance = null;
	}
	
	public final List<EmoticonItem> getItems() {
		// Returns the live list, so changes made through it change the manager's items.
		return items;
	}
	
	public final void removeItem(EmoticonItem item) {
		items.remove(item);
		// destroy is called even when the item was not in the list.
		item.destroy();
	}
	
	public final EmoticonItem findItem(final String itemId) {
		// Linear scan that returns the first item whose id equals itemId, or null if none does; an
		// item with a null id throws NullPointerException.
		for (EmoticonItem item : items) {
			if (item.getId().equals(itemId)) {
				return item;
			}
		}
		return null;
	}

	public final int getMaxOrder() {
		// Returns -1 when the list is empty.
		int max = -1;
		for (EmoticonItem item : items) {
			if (max < item.getSetOrder()) {
				max = item.getSetOrder();
			}
		}
		return max;
	}
	
	public final void clearItems() {
		AppLogger.warn("truncate %s", "item");
		final DatabaseWrapper db = EmoticonItem.getDAO().getDatabase();
		// Deletes every row of the item table; release then drops the in-memory list.
		db.execSQL(String.format("DELETE FROM %s", "item"));
		release();
	}
	
	public final boolean isLoaded() {
		return loaded;
	}
	
	public final Integer getLoadVersion() {
		return loadVersion;
	}

	public final void setLoaded(final boolean loaded) {
		this.loaded = loaded;
		loadVersion = null;
	}
	
	/**
	 * Synchronized on the manager so that two loads cannot shift orders at once. The database part
	 * runs only when AppPreferences reports ready; the server request at the end is sent either
	 * way.
	 */
	public final synchronized void loadItems(final ToastUtils callback) {
		List<EmoticonItem> item = items;
		if (AppPreferences.getInstance().isReadyToUse() == true) {
			final long duration = System.nanoTime();
			final EmoticonItem[] newItems = new EmoticonItem[2];
			final DatabaseWrapper db = EmoticonItem.getDAO().getDatabase();
			boolean committed = false;
			try {
				db.beginTransaction();
				// make room for the two built-in sets at order 2 and 3
				for (final EmoticonItem existing : item) {
					// Example: orders 0, 1, 2, 3 become 0, 1, 4, 5, which leaves 2 and 3 free for
					// the new sets.
					if (existing.getSetOrder() > 1) {
						existing.setSetOrder(existing.getSetOrder() + 2);
						existing.update();
					}
				}
	
				newItems[0] = new DownloadEmoticonTab();
				newItems[0].setId("1110001");
				newItems[0].resetCategory();
				newItems[0].setName("ACME");
	// Majo & Sady
				newItems[0].setTitle("Majo&Sady");
				newItems[0].setTitleImage(String.format("%s.title.png", "1110001"));
				newItems[0].setVersion("1.0");
				newItems[0].setIconOnUrl(String.format("%s.icon_on.png", "1110001"));
				newItems[0].setIconOffUrl(String.format("%s.icon_off.png", "1110001"));
				newItems[0].setDownloadComplete(false);
				newItems[0].setSetOrder(2);
				newItems[0].setKind(ItemStorePurchaseType.BUY.getValue());
				newItems[0].setDescription("Express yourself with Majo & Sady in 60 different types of animated emoticons.");
				newItems[0].setTotalText(60);
				newItems[0].saveOrUpdate();
	
				newItems[1] = new DownloadEmoticonTab();
				newItems[1].setId("1110002");
				newItems[1].resetCategory();
				newItems[1].setName("ACME");
				newItems[1].setTitle("Everyday with KakaoTalk");
				newItems[1].setTitleImage(String.format("%s.title.png", "1110002"));
				newItems[1].setVersion("1.0");
				newItems[1].setIconOnUrl(String.format("%s.icon_on.png", "1110002"));
				newItems[1].setIconOffUrl(String.format("%s.icon_off.png", "1110002"));
				newItems[1].setDownloadComplete(false);
				newItems[1].setSetOrder(3);
				newItems[1].setKind(ItemStorePurchaseType.BUY.getValue());
				newItems[1].setDescription("60 different emoticons to share your daily life.");
				newItems[1].setTotalText(60);
				newItems[1].saveOrUpdate();
	
				// Deletes stored category 11 resources for both new sets, so the downloads that
				// follow start from empty.
				ItemResource.destroyByItemId(11, "1110001");
				ItemResource.destroyByItemId(11, "1110002");
	
				db.setTransactionSuccessful();
				committed = true;
			} catch (Exception err) {
				AppLogger.error(err);
			} finally {
				db.endTransaction();
				// Adds the new sets only when the transaction was marked successful.
				if (item != null && committed)
					for (final EmoticonItem newItem : newItems)
						item.add(newItem);
	
				// This is in finally, so the flag is set whether or not the transaction succeeded.
				ShopPreferences.getInstance().setCyEnabled(true);
			}
			AppLogger.verbose("duration : %s // item.size:%s", System.nanoTime() - duration, item.size());
		}
	
		// the first set's handler requests the second set once its resources are stored
		final ItemLoadHandler itemHandler = new ItemLoadHandler(callback);
	    final ResourceLoadHandler resourceHandler = new ResourceLoadHandler(itemHandler, callback);
		ChatRequestSender.getInstance();
		ChatRequestSender.sendItemType(resourceHandler, "1110001", ItemStorePurchaseType.BUY);
	}

	public final boolean hasEnoughItems() {
		// True only with four or more items.
		return items.size() > 3;
	}
}
