package com.kakao.talk.chatroom;

import android.os.Handler;
import android.view.animation.Animation;

/**
 * Tells a handler that an animation has ended (an empty message), so the handler's owner can act
 * after the view has moved out.
 */
public class HandlerAnimationListener implements Animation.AnimationListener {
	private final Handler handler;

	public HandlerAnimationListener(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The message is always what 0 with no animation attached, so a handler shared by several
		// animations cannot tell which one ended.
		handler.sendEmptyMessage(0);
	}
}
