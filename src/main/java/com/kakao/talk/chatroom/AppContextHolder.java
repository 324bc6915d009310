/*
 * Abstract base that keeps an Android Context, set in the constructor and read by subclasses.
 */
package com.kakao.talk.chatroom;

import android.content.Context;

public abstract class AppContextHolder {
	protected Context context;

	public AppContextHolder(Context context) {
		this.context = context;
	}

	public final Context getContext() {
		return context;
	}
}
