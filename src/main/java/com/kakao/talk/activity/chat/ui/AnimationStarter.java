/*
 * Starts the held AnimationDrawable when run, so the start can be handed to whatever thread or
 * queue executes the Runnable.
 */
package com.kakao.talk.activity.chat.ui;

import android.graphics.drawable.AnimationDrawable;

final class AnimationStarter implements Runnable {
	final AudioChatItem chatMedia;
	final AnimationDrawable animation;

	AnimationStarter(AudioChatItem chatMedia1, AnimationDrawable animation1) {
		chatMedia = chatMedia1;
		animation = animation1;
	}

	@Override
	public final void run() {
		animation.start();
	}

}
