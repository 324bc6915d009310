/*
 * Tracks whether the second input field holds text and toggles its clear button to match. It
 * enables the submit button only when both fields are filled, sharing the activity's
 * firstFieldFilled and secondFieldFilled flags with FirstFieldTextWatcher.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.kakao.talk.widget.EditTextWithClearButtonWidget;

final class SecondFieldTextWatcher implements TextWatcher {
	final BaseKakaoAccountActivity activity;
	final EditTextWithClearButtonWidget widget;
	final Button button;

	SecondFieldTextWatcher(BaseKakaoAccountActivity activity, EditTextWithClearButtonWidget widget, Button button) {
		this.activity = activity;
		this.widget = widget;
		this.button = button;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		android.widget.ImageView clearButton = this.widget.getClearButton();
		boolean z = false;
		if (s.length() > 0) {
			this.activity.secondFieldFilled = true;
		} else {
			this.activity.secondFieldFilled = false;
		}
		// Visibility 0 is View.VISIBLE and 4 is View.INVISIBLE, so the hidden clear button keeps
		// its space.
		int i = s.length() > 0 ? 0 : 4;
		clearButton.setVisibility(i);
		// With no button only the flag and icon change; otherwise "b" here with the first field
		// empty gives false.
		if (this.button != null) {
			if (this.activity.firstFieldFilled && this.activity.secondFieldFilled) {
				z = true;
			}
			this.button.setEnabled(z);
		}
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
}
