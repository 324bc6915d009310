/*
 * View click listener bound to a single CallInformLayout, which it keeps in a final field.
 */
package com.kakao.talk.widget;

import android.view.View;

final class CallInformClickListener implements View.OnClickListener {

	final CallInformLayout layout;

	CallInformClickListener(CallInformLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View v) {
	}
}
