/*
 * Opens InitKakaoAccountActivity for a result, passing the current target's code and the source
 * type as extras.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.content.Intent;
import android.view.View;

final class RecommendInitClickListener implements View.OnClickListener {
	final RecommendKakaoAccountActivity activity;

	RecommendInitClickListener(RecommendKakaoAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.activity.context, InitKakaoAccountActivity.class);
		intent.putExtra(BaseKakaoAccountActivity.EXTRA_TARGET, this.activity.target.getCode());
		intent.putExtra(BaseKakaoAccountActivity.EXTRA_SOURCE_TYPE, this.activity.sourceType);
		// Request code 102 lets the result come back to this activity's onActivityResult.
		this.activity.startActivityForResult(intent, 102);
	}
}
