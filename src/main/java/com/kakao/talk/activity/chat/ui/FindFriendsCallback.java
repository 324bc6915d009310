/*
 * Handles the server reply to a friend lookup. It maps the result code to a FindFriendsResult and
 * opens FindFriendsResultActivity with the friend data on success. It shows an alert when no user
 * matches and accepts any other code.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.AlertDialog;
import android.content.Intent;

import com.kakao.talk.activity.friend.FindFriendsResult;
import com.kakao.talk.activity.friend.FindFriendsResultActivity;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;

final class FindFriendsCallback extends ServerErrorHandler {
	final FindFriendClickListener parent;

	FindFriendsCallback(FindFriendClickListener findFriendClickListener) {
		super(true);
		parent = findFriendClickListener;
	}

	@Override
	public final boolean onResultCode(int resultCode, ReadableObject data) throws MissingDataException, DataTypeException {
		FindFriendsResult result = com.kakao.talk.activity.friend.FindFriendsResult.fromCode(resultCode);
		boolean success;

		switch (result) {
		case Success:
			Intent intent = new Intent(parent.activity, FindFriendsResultActivity.class);
			// The friend object is passed as its toString() text under the activity's extra key.
			intent.putExtra(FindFriendsResultActivity.extraFriendData, data.getReadableObject(SecureStrings.KEY_FRIEND).toString());
			parent.activity.startActivity(intent);
			success = true;
			break;
		case NoSuchUserFound:
			// The OK button has no listener, so pressing it only closes the dialog.
			final AlertDialog alertDialog = new AlertDialog.Builder(parent.activity).setMessage(R.string.message_for_find_friends_failure).setPositiveButton(R.string.OK, null).create();
			alertDialog.show();
			// This is the only branch returning false; every other code, including unlisted ones,
			// returns true.
			success = false;
			break;
		default:
			success = true;
			break;
		}
		return success;
	}
}
