/*
 * Queued by MainTabHandler. It loads emoticon items with the activity's dialogUtils, which still
 * shows the waiting dialog.
 */
package com.kakao.talk.activity.main;

import com.kakao.talk.chatroom.EmoticonItemManager;

final class PendingFetchRunnable implements Runnable {
	final MainTabHandler owner;
	PendingFetchRunnable(MainTabHandler owner) { this.owner = owner; }
	@Override
	public final void run() {
		EmoticonItemManager.getInstance().loadItems(this.owner.activity.dialogUtils);
	}
}
