/*
 * Completion for inviting into an existing room: it returns RESULT_OK with isNewChatRoom false and
 * closes the picker, whereas the new-room path sets the flag to true.
 */
package com.kakao.talk.activity.friend.picker;

import android.content.Intent;

final class InviteDoneRunnable implements Runnable {
	final ChatFriendsPickerFragmentActivity activity;
	
	InviteDoneRunnable(ChatFriendsPickerFragmentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run(){
		Intent resultIntent = new Intent();
        resultIntent.putExtra("isNewChatRoom", false);
        activity.setResult(-1, resultIntent);
        activity.finish();
	}
}
