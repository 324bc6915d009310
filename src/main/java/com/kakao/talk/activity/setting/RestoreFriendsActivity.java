package com.kakao.talk.activity.setting;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ToastUtils;

/**
 * Restores the friend list from a back-up by the serial the back-up mail gave.
 */
public class RestoreFriendsActivity extends BaseSettingActivity {
    TextView errorText;
    ToastUtils dialog;
    private EditText serialInput;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.restore_friends);
        dialog = dialogHelper;
        errorText = (TextView) findViewById(R.id.txt_error_message);
        serialInput = (EditText) findViewById(R.id.search_text);
        submitButton = (Button) findViewById(R.id.submit);
        // Stays disabled until onSearchChanged sees a serial that is not blank.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(new RestoreClickListener(this));
        serialInput.addTextChangedListener(new RestoreSearchWatcher(this));
    }

    static void requestRestore(RestoreFriendsActivity activity) {
        // The last error is cleared before each new request.
        activity.errorText.setText(null);
        // Trimmed the same way as the check in onSearchChanged, so the button never sends a blank
        // serial.
        ChatRequestSender.requestChatByIdLite(new RestoreTask(activity), activity.serialInput.getText().toString().trim());
    }

    /** A new serial clears the last error; restore needs a serial. */
    final void onSearchChanged() {
        errorText.setText(null);
        // Whitespace alone counts as empty: "  " trims to length 0.
        submitButton.setEnabled(serialInput.getText().toString().trim().length() > 0);
    }
}
