/*
 * Routes download messages to the activity: what 0 carries a JSONArray in obj that updates
 * progress, and any other what value is treated as a failure.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;

final class ItemStoreDownloadProgressHandler extends Handler {
	ItemStoreDownloadActivity activity;

	ItemStoreDownloadProgressHandler(final ItemStoreDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		if (msg.what == 0) {
			// obj must be a JSONArray whenever what is 0, or this cast throws ClassCastException.
			JSONArray arr = (JSONArray) msg.obj;
			ItemStoreDownloadActivity.updateProgress(activity, arr);
		} else {
			activity.onDownloadFailed();
		}
	}
}
