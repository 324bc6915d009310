/*
 * Combines an inflated EditText and a clear-button image in one RelativeLayout. Click and
 * text-change handling go to ClearButtonClickListener and ClearButtonTextWatcher, each built with
 * this widget, and the package-private fields let those same-package classes reach the widget's
 * parts. The setters only store references or forward to the EditText.
 */
package com.kakao.talk.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kakao.talk.orange.chaosland.R;

/**
 * 지울 수 있는 글자를 가진 Edit Text Widget
 */
public class EditTextWithClearButtonWidget extends RelativeLayout  {
	private LayoutInflater inflater;
	private View rootView;
	EditText editText;
	ImageView clearButton;
	OnClearListener textListener;
	Button confirmButton;

    public EditTextWithClearButtonWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
        inflater = (LayoutInflater) super.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null parent, this inflate call attaches the layout to this widget and returns
        // the widget itself, so rootView is this.
        rootView = inflater.inflate(R.layout.clear_button_edit_text_view, this);
        editText = (EditText) rootView.findViewById(R.id.text_edit);
        clearButton = (ImageView) rootView.findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(new ClearButtonClickListener(this));
        editText.addTextChangedListener(new ClearButtonTextWatcher(this));
        final int maxLength = 50;
        InputFilter[] filterArray = new InputFilter[1];
        // setFilters replaces any filters from the layout, so 50 characters is the only limit, and
        // longer pasted text is cut to fit.
        filterArray[0] = new InputFilter.LengthFilter(maxLength);
        editText.setFilters(filterArray);
	}

    public final void setTextListener(final OnClearListener listener) {
        textListener = listener;
    }

    public final EditText getEditText() {
        return editText;
    }

    public final void setHint(final String hint) {
        editText.setHint(hint);
    }

    public final String getText() {
        return editText.getText().toString();
    }

    public final void setText(final String text) {
        editText.setText(text);
    }

    public final ImageView getClearButton() {
        return clearButton;
    }

    public final void setConfirmButton(final Button button) {
        confirmButton = button;
    }

    /** The button that submits the text; it is enabled only while there is text. */
    public final void setSubmitButton(final Button button) {
        setConfirmButton(button);
    }
}
