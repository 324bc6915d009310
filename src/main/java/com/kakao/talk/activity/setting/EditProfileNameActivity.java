/*
 * Profile name editor: input prefilled with the stored name and capped at 20 characters, a live
 * length label unless settings hide it, and submission by button or keyboard action through
 * submitName. A blank name shows an inline error; anything else goes to ChatRequestSender with a
 * callback holding the name.
 */
package com.kakao.talk.activity.setting;

import android.os.Bundle;
import android.text.InputFilter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;

public class EditProfileNameActivity extends BaseSettingActivity {
    TextView errorView = null;
    EditTextWithClearButtonWidget nameEdit;

    // Shows an error for an empty name, otherwise sends the new name to the server
    final void submitName() {
        String name = this.nameEdit.getEditText().getText().toString();
        if (StringUtils.isBlank(name)) {
            // The error view is looked up on the first blank submission and cached for later ones.
            if (this.errorView == null) {
                this.errorView = (TextView) findViewById(R.id.error);
            }
            this.errorView.setText(R.string.message_for_profile_name_empty);
            this.errorView.setVisibility(0);
        } else {
            // The callback is given the same name that is sent.
            ChatRequestSender.updateProfileName(new EditProfileNameSaveCallback(this, name), name);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile_name);
        findViewById(R.id.edit_profile_nameLayout).setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.SETTING_BG));
        this.nameEdit = (EditTextWithClearButtonWidget) findViewById(R.id.user_name);
        EditText nameInput = this.nameEdit.getEditText();
        nameInput.setText(settings.getProfileName());
        Button submitButton = (Button) findViewById(R.id.submit);
        this.nameEdit.setSubmitButton(submitButton);
        // LengthFilter counts chars, so typing or pasting past 20 is cut off.
        nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        submitButton.setOnClickListener(new EditProfileNameDoneClickListener(this));
        nameInput.setOnEditorActionListener(new EditProfileNameEditorActionListener(this));

        if (!settings.isTextLengthHidden()) {
            TextView labelTextView = (TextView) findViewById(R.id.text_length);
            labelTextView.setVisibility(0);
            // The watcher is added only after setText, so the initial label is set here directly
            // rather than by the watcher.
            labelTextView.setText(formatTextLengthLabel(settings.getProfileName()));
            nameInput.addTextChangedListener(new EditProfileNameTextWatcher(this, labelTextView));
        }

        showSoftInput(nameInput);
    }

    String formatTextLengthLabel(String str) {
        // A null string yields null; otherwise its char count fills the label format, so a
        // 5-character name gives 5.
        return str == null ? null : String.format(getString(R.string.label_for_text_length), Integer.valueOf(str.length()));
    }
}
