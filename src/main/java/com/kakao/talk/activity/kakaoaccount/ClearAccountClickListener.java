/*
 * Routes a click to the static ChangeKakaoAccount.clearAccount, passing the owning activity as its
 * argument.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.view.View;

final class ClearAccountClickListener implements View.OnClickListener {
	final ChangeKakaoAccount activity;

	ClearAccountClickListener(ChangeKakaoAccount activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ChangeKakaoAccount.clearAccount(this.activity);
	}
}
