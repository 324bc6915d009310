/*
 * Opens the system picker for a contact, using the contact provider's content URI and request code
 * 7 so the activity can tell this result apart. If no app handles ACTION_PICK for that URI, the
 * error is logged and nothing opens.
 */
package com.kakao.talk.activity.media;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.kakao.talk.contact.ContactProvider;
import com.kakao.talk.log.AppLogger;

final class PickMediaContactLauncher implements Runnable {
	final PickMediaActivity activity;
	
	PickMediaContactLauncher(final PickMediaActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		try {
			activity.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactProvider.getInstance().getContentUri()), 7);
		} catch (ActivityNotFoundException e) {
			AppLogger.error(e);			
		}
	}
}
