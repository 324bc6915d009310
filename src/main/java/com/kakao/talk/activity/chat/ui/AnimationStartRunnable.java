/*
 * Wraps the start of an AnimationDrawable in a Runnable so the start can be posted to a handler;
 * run only calls start on the held drawable.
 */
package com.kakao.talk.activity.chat.ui;

import android.graphics.drawable.AnimationDrawable;

final class AnimationStartRunnable implements Runnable {
	final PlusAudioItem owner;
	final AnimationDrawable animation;

	AnimationStartRunnable(PlusAudioItem owner, AnimationDrawable animation) {
		this.owner = owner;
		this.animation = animation;
	}

	@Override
	public final void run() {
		animation.start();
	}
}
