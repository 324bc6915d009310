/*
 * Status message editor: input prefilled with the stored message, multi-line, limited by
 * EditProfileStatusMessageLengthFilter, with a label showing the message's byte length that a text
 * watcher keeps updated. Unlike the name editor there is no blank check, so an empty message is
 * sent as is.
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

public class EditProfileStatusMessageActivity extends BaseSettingActivity {
    EditTextWithClearButtonWidget statusEdit;

    // Sends the entered status message to the server
    final void submitStatusMessage() {
        String statusMessage = this.statusEdit.getEditText().getText().toString();
        ChatRequestSender.updateStatusMessage(new EditProfileStatusMessageSaveCallback(this, statusMessage), statusMessage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile_status_message);
        findViewById(R.id.edit_profile_staus_messageLayout).setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.SETTING_BG));
        this.statusEdit = (EditTextWithClearButtonWidget) findViewById(R.id.status_message);
        EditText statusInput = this.statusEdit.getEditText();
        TextView statusMessage = (TextView) findViewById(R.id.title_for_status_message);
        Button submitButton = (Button) findViewById(R.id.submit);
        // The initial label is set directly because the watcher is attached only after setText.
        statusMessage.setText(formatByteLengthLabel(settings.getStatusMessage()));
        // The filter is installed before setText, so the stored message also passes through it.
        statusInput.setFilters(new InputFilter[]{new EditProfileStatusMessageLengthFilter(this)});
        statusInput.setText(settings.getStatusMessage());
        // setSingleLine(false) allows line breaks in the message.
        statusInput.setSingleLine(false);
        statusInput.addTextChangedListener(new EditProfileStatusMessageTextWatcher(this, statusMessage));
        submitButton.setOnClickListener(new EditProfileStatusMessageClickListener(this));
        showSoftInput(statusInput);
    }

    String formatByteLengthLabel(String str) {
        // Counts bytes via StringUtils.getByteLength rather than characters; null yields null.
        return str == null ? null : String.format(getString(R.string.title_for_status_message_with_limit_bytes), Integer.valueOf(StringUtils.getByteLength(str)));
    }
}
