/*
 * Text watcher that ties the widget's buttons to whether the edit text is empty; only
 * onTextChanged acts.
 */
package com.kakao.talk.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ClearButtonTextWatcher implements TextWatcher {
	final EditTextWithClearButtonWidget widget;

	ClearButtonTextWatcher(final EditTextWithClearButtonWidget widget) {
		this.widget = widget;
	}

	@Override
	public final void afterTextChanged(final Editable s) {
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public final void onTextChanged(final CharSequence text, final int start, final int before, final int count) {
		boolean enabled = false;
		if(this.widget.confirmButton != null) {
			// The confirm button is optional and is enabled only for non-empty text.
			this.widget.confirmButton.setEnabled(text.length() > 0);
		}

		View clearButton = this.widget.clearButton;
		if(text.length() > 0) {
			enabled = true;
		}

		// INVISIBLE rather than GONE keeps the clear button's space, so the row does not shift;
		// clearButton has no null check and must be set before text changes.
		clearButton.setVisibility((enabled ? View.VISIBLE : View.INVISIBLE));
	}
}
