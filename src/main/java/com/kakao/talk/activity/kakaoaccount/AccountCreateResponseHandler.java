/*
 * Handles the server reply after a Kakao account is created, as a SilentServerHandler. onSuccess
 * asks FriendManager to reload the friend list once the shared account state reports the account
 * as created. hideWaitingDialog closes the screen with a toast and an OK result, then runs the
 * base handling.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.http.SilentServerHandler;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ToastUtils;

final class AccountCreateResponseHandler extends SilentServerHandler {

	final BaseKakaoAccountActivity activity;

	AccountCreateResponseHandler(BaseKakaoAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onSuccess(ReadableObject rs) {
		if (this.activity.accountState.isAccountCreated()) {
			FriendManager.getInstance().requestFriendList((Handler) null);
		}
		return true;
	}

	@Override
	protected final void hideWaitingDialog(Message msg) {
		this.activity.dialogHelper.hide();
		ToastUtils.showToast(this.activity.getString(R.string.message_for_created_kakao_account), 0);
		this.activity.setResult(-1);
		this.activity.finish();
		super.hideWaitingDialog(msg);
	}
}
