/*
 * Forwards each click on its view to ConnectKakaoAccountActivity.connectAccount and holds only
 * that activity reference.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.view.View;

final class ConnectAccountClickListener implements View.OnClickListener {
	final ConnectKakaoAccountActivity activity;

	ConnectAccountClickListener(ConnectKakaoAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
        activity.connectAccount();
	}
}
