/*
 * Click handler for the clear button: empties the widget's edit text, then calls the widget's text
 * listener's onClear when that listener is set.
 */
package com.kakao.talk.widget;

import android.view.View;

final class ClearButtonClickListener implements View.OnClickListener {
	final EditTextWithClearButtonWidget widget;

	ClearButtonClickListener(final EditTextWithClearButtonWidget widget) {
		this.widget = widget;
	}

	@Override
	public final void onClick(View v) {
		this.widget.editText.setText("");
		if(this.widget.textListener != null) {
			this.widget.textListener.onClear();
		}
	}
}
