package com.kakao.talk.activity.setting;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kakao.talk.chatroom.FontManager;

/**
 * Debug screen: shows typed text at the chat room font size, to check how it renders.
 */
public class FontTestActivity extends BaseSettingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText editText = new EditText(this);
        editText.setSingleLine(true);
        Button button = new Button(this);
        button.setText(android.R.string.ok);
        TextView resultView = new TextView(this);
        layout.addView(editText);
        layout.addView(button);
        layout.addView(resultView);
        setContentView(layout);
        button.setOnClickListener(new FontTestClickListener(this, editText, resultView));
        // The enter key and the button run the same test.
        editText.setOnEditorActionListener(new FontTestEditorActionListener(this, editText, resultView));
    }

    static void runTest(EditText editText, TextView resultView) {
        // The size is read on each run, so a changed font setting shows on the next try.
        resultView.setTextSize(FontManager.getFontSize());
        resultView.setText(editText.getText());
    }
}
