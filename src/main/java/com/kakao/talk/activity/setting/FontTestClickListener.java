/*
 * Runs FontTestActivity.runTest with the input field and result view captured at construction
 * whenever the attached view is tapped.
 */
package com.kakao.talk.activity.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

final class FontTestClickListener implements View.OnClickListener {
    final FontTestActivity activity;
    final EditText editText;
    final TextView resultView;

    FontTestClickListener(FontTestActivity activity, EditText editText, TextView resultView) {
        this.activity = activity;
        this.editText = editText;
        this.resultView = resultView;
    }

    @Override
    public final void onClick(View v) {
        FontTestActivity.runTest(editText, resultView);
    }
}
