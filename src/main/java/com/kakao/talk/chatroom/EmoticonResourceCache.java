/*
 * Caches emoticon item resources in memory, one list per item, keyed by the item id's String
 * hashCode. The constructor fills the map through ItemResource.get. Lookups scan a list for a
 * resource id. The URL resolvers add a newly built resource only when no cached resource has the
 * same item and resource id. release clears the map and nulls the singleton, and clearTable
 * deletes the item_resource table first.
 */
package com.kakao.talk.chatroom;

import android.content.res.Resources;
import android.util.SparseArray;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.db.model.EmoticonItem;
import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.db.model.ItemResource;
import com.kakao.talk.db.model.RecentEmoticon;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.Releasable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EmoticonResourceCache implements Releasable {
	private SparseArray<List> resourcesByHash = new SparseArray<List>();
	private static volatile EmoticonResourceCache instance = null;

	/**
	 * Only Resources.NotFoundException is caught; other exceptions reach getInstance, which logs
	 * them and returns null.
	 */
	private EmoticonResourceCache() {
		try {
			ItemResource.get(resourcesByHash);
		} catch (Resources.NotFoundException e) {
			AppLogger.error(e);
        }
	}

	public static EmoticonResourceCache getInstance() {
		if (instance == null) {
			synchronized (EmoticonResourceCache.class) {
				if (instance == null) {
					try {
						instance = new EmoticonResourceCache();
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
		if (resourcesByHash != null)
			resourcesByHash.clear();
		instance = null;
	}

	public final void clearTable() {
		AppLogger.warn("truncate %s", "item_resource");
		ItemResource.getDAO().execSQL("DELETE FROM item_resource");
		release();
	}

	public final void putResources(final String itemId, final List resources) {
		final int hash = itemId.hashCode();
		resourcesByHash.put(hash, resources);
	}
	/**
	 * Never returns null: a missing entry gets a new empty list that is stored first, so resources
	 * added to the returned list stay cached.
	 */
	public final List getResources(final String itemId) {
		final int hash = itemId.hashCode();
		if (resourcesByHash.get(hash) == null) {
			final List resources = new ArrayList();
			resourcesByHash.put(hash, resources);
			return resources;
		}
		return resourcesByHash.get(hash);
	}

	/**
	 * Returns one entry per recent emoticon in the same order, with null where no cached resource
	 * matches.
	 */
	public final List getResourcesFor(final List<RecentEmoticon> recentEmoticons) {
		final List list = new ArrayList();

		for (int i = 0; i < recentEmoticons.size(); i++) {
			final RecentEmoticon recentEmoticon = recentEmoticons.get(i);
			list.add(findResource(recentEmoticon.getItemId(), recentEmoticon.getEmoticonId()));
		}

		return list;
	}
	/**
	 * Returns the cached resource with the same item and resource id if one exists; otherwise it
	 * caches the new one. Repeated calls therefore give the same object.
	 */
	public final EmoticonItemResource resolveFromUrl(final String itemName, final String prefix) {
		final EmoticonItemResource res = (EmoticonItemResource) ItemResource.getNewEmoticonItemResourceFromUrl(11, itemName, prefix);
		res.setName(itemName);
		return (EmoticonItemResource) addResourceIfAbsent(res.getItemId(), res.getResourceId(), res);
	}
	public final EmoticonItemResource resolveItemFromUrl(final String url) {
		final EmoticonItemResource res = (EmoticonItemResource) ItemResource.getNewItemResourceFromUrl(11, url);
		res.setName(url);
		return (EmoticonItemResource) addResourceIfAbsent(res.getItemId(), res.getResourceId(), res);
	}

	/**
	 * A NullPointerException during the scan is logged and also yields null.
	 */
	private EmoticonItemResource findResource(final String itemId, final int resId) {
		final List resources = getResources(itemId);
		try {
			final Iterator I = resources.listIterator();
			while (I.hasNext()) {
				final ItemResource res = (ItemResource) I.next();
				if (res.getResourceId() == resId)
					return (EmoticonItemResource) res;
			}
		} catch (NullPointerException e) {
			AppLogger.verbose(e.toString());
		}
		return null;
	}
	private EmoticonItemResource addResourceIfAbsent(final String itemId, final int resId, final ItemResource res) {
		EmoticonItemResource resource = findResource(itemId, resId);
		if (resource == null) {
			// The stored list must be an ArrayList: lists created by getResources are, but a list
			// passed to putResources of another type makes this cast throw ClassCastException.
			final ArrayList resources = (ArrayList) getResources(itemId);
			resources.add(res);
			resource = (EmoticonItemResource) res;
		}
		return resource;
	}
	/**
	 * Drops the in-memory list and deletes the item's rows by category and id.
	 */
	public final void removeResources(final EmoticonItem item) {
		final int hash = item.getId().hashCode();
		resourcesByHash.remove(hash);
		ItemResource.destroyByItemId(item.getCategory(), item.getId());
	}
}
