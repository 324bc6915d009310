/*
 * When the storage check passes, opens the photo viewer for a plus-photo item with the member id
 * as a string, 0 and the item's photos JSON.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;

import com.kakao.talk.util.ActivityHelper;
import com.kakao.talk.util.CacheManager;

final class ShareMessageRunnable implements Runnable {
	final PlusPhotoItem chatItem;
	final Activity activity;

	ShareMessageRunnable(PlusPhotoItem plusPhotoItem, Activity activity2) {
		chatItem = plusPhotoItem;
		activity = activity2;
	}

	@Override
	public final void run() {
		CacheManager.getInstance();
		if (CacheManager.checkStorageSpace()) {
			ActivityHelper.openPhotoViewer(activity, String.valueOf(chatItem.chatMember.getId()), 0, chatItem.photosJson);
		}
	}
}
