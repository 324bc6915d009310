/*
 * Holds an email, a password and a handler captured at construction, and when run passes all three
 * to the static ChatRequestSender.sendChatNote; it keeps no other state.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.os.Handler;

import com.kakao.talk.network.ChatRequestSender;

final class AccountLoginRunnable implements Runnable {
	final ConnectKakaoAccountActivity activity;
    final Handler handler;
	final String email;
	final String password;

	AccountLoginRunnable(ConnectKakaoAccountActivity activity, Handler h, String s, String s2) {
        this.activity = activity;
        this.handler = h;
		this.email = s;
		this.password = s2;
	}

	@Override
	public final void run() {
		ChatRequestSender.getInstance();
        ChatRequestSender.sendChatNote(this.handler, this.email, this.password);
	}
}
