/*
 * Handler bound to a CallInformLayout. Every message it receives, whatever its what or payload,
 * makes the layout refresh its speaker and mute buttons.
 */
package com.kakao.talk.widget;

import android.os.Handler;
import android.os.Message;

final class CallInformHandler extends Handler {

	final CallInformLayout layout;

	CallInformHandler(CallInformLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void handleMessage(Message msg) {
		layout.updateSpeakerMuteButtons();
	}
}
