/*
 * Reads every stored recent emoticon, newest first, and appends each one to the owner's
 * recentEmoticons list as an Emoticon.
 */
package com.kakao.talk.chatroom;

import com.kakao.talk.db.model.RecentEmoticon;
import com.kakao.talk.log.AppLogger;

import java.util.List;

final class RecentEmoticonLoader implements Runnable {
	final EmoticonManager owner;

	RecentEmoticonLoader(EmoticonManager owner) {
		this.owner = owner;
	}

	public final void run() {
		try {
			List recents = RecentEmoticon.findAll("last_used_at DESC");

			for (int i = 0; i < recents.size(); i++) {
				Emoticon emoticon = new Emoticon(((RecentEmoticon) recents.get(i)).getEmoticonId(),
						((RecentEmoticon) recents.get(i)).getCountUsed(), ((RecentEmoticon) recents.get(i))
								.getLastUsedAt());
				// The list is not cleared first, and entries keep the query's last_used_at DESC
				// order.
				owner.recentEmoticons.add(emoticon);
			}
		} catch (Exception e) {
			// Any failure is logged, and entries added before it stay in the list.
			AppLogger.error(e);
		}
	}
}
