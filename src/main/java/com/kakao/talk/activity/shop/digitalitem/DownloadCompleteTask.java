/*
 * Runs on the progress listener's handler once a download finishes: it reports the finish to the
 * download activity, opens the end-download screen for the same item id and type value, then
 * closes with RESULT_OK.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.app.Activity;
import android.content.Intent;

final class DownloadCompleteTask implements Runnable {
	ItemStoreDownloadProgressListener owner;

	DownloadCompleteTask(final ItemStoreDownloadProgressListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		ItemStoreDownloadActivity.onDownloadFinished(owner.activity);

		final Intent intent = new Intent(owner.activity.context, ItemStoreEndDownloadActivity.class);
		intent.putExtra(ItemStoreBaseActivity.EXTRA_ITEM_ID, owner.activity.itemId);
		intent.putExtra(ItemStoreBaseActivity.EXTRA_ITEM_TYPE, owner.activity.itemType.getValue());
		owner.activity.startActivity(intent);
		owner.activity.setResult(Activity.RESULT_OK);
		owner.activity.context.finish();
	}
}
