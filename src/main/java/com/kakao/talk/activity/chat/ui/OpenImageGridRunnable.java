/*
 * When the storage check passes, opens ImageGridViewActivity for a plus-photo item, passing the
 * member id as the category, the item's photos JSON and its text message as the caption; otherwise
 * it does nothing.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.content.Intent;

import com.kakao.talk.activity.media.ImageGridViewActivity;
import com.kakao.talk.util.CacheManager;

final class OpenImageGridRunnable implements Runnable {
	final PlusPhotoItem chatItem;
	final Activity activity;

	OpenImageGridRunnable(PlusPhotoItem plusPhotoItem, Activity activity2) {
		chatItem = plusPhotoItem;
		activity = activity2;
	}

	@Override
	public final void run() {
		CacheManager.getInstance();
		if (CacheManager.checkStorageSpace()) {
			Intent intent = new Intent(activity, ImageGridViewActivity.class);
			intent.putExtra("category", String.valueOf(chatItem.chatMember.getId()));
			intent.putExtra("photoJSONString", chatItem.photosJson);
			intent.putExtra("caption", chatItem.textMessage);

			activity.startActivity(intent);
		}
	}
}
