/*
 * addPickerFragment builds a fragment that also lists the user and registers
 * GiftSelectionListener. onDonePressed confirms any selection of more than one before calling
 * sendResult, which serializes the selection with SchemeManager.
 */
package com.kakao.talk.activity.friend.picker;

import android.content.Intent;

import com.kakao.talk.chatroom.SchemeManager;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ToastUtils;

import java.util.List;

import org.json.JSONException;

/**
 * Lets the user pick a single friend and returns the selection as JSON in the result intent.
 */
public class GiftFriendsPickerFragmentActivity extends BaseFriendsPickerFragmentActivity {
	@Override
	protected final void addPickerFragment() {
		FriendPickerFragment friendPickerFragment = FriendPickerFragment.newInstance();
		// Overrides the factory default so the user can be chosen as well.
		friendPickerFragment.setIncludeMe(true);
		setFragment(friendPickerFragment);
		friendPickerFragment.setDeselectListener(new GiftSelectionListener(this, friendPickerFragment));
		getSupportFragmentManager().beginTransaction().add(R.id.add_friends_fragment, friendPickerFragment).commit();
	}

	@Override
	protected final void onDonePressed() {
		int i = getSelectedItems().size();
		AppLogger.debug((new StringBuilder("selectedItems size : ")).append(i).toString());
		// More than one selection asks first, and GiftSendRunnable then calls sendResult.
		if (i > 1)
			toastUtils.confirmWithButtons(R.string.message_for_confirm_add_friends, new GiftSendRunnable(this), null, R.string.text_for_send, R.string.Cancel);
		else
			sendResult();
	}

	protected final void sendResult() {
		List selectedItems = getSelectedItems();
		Intent resultIntent = new Intent();
		try {
			resultIntent.putExtra(SecureStrings.EXTRA_FRIENDS, SchemeManager.friendsToJson(selectedItems).toString());
			// -1 is RESULT_OK; the JSON travels as a string under EXTRA_FRIENDS.
			setResult(-1, resultIntent);
			finish();
			return;
		} catch (JSONException e) {
			AppLogger.error(e);
		}
		// On a JSON failure the result becomes RESULT_CANCELED and an error alert shows, but the
		// picker stays open.
		setResult(0);
		ToastUtils.alertError(self);
	}
}
