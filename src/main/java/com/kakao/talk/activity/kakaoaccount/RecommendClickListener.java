/*
 * Routes a click to requestVerification with the activity's target field, read at click time.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.view.View;

final class RecommendClickListener implements View.OnClickListener {
	final RecommendKakaoAccountActivity activity;

	RecommendClickListener(RecommendKakaoAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.requestVerification(this.activity.target);
	}
}
