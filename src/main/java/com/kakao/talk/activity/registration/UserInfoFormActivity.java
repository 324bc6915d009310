/*
 * Collects the user's name during registration and starts the registration step that follows.
 * onCreate wires the submit button and the keyboard action, caps the name at 20 characters, and
 * shows a live length label unless the account hides names. submitUserName rejects an empty name
 * with an inline error. Otherwise it takes the submit lock, stores the name, shows a waiting
 * dialog and starts the registration activity for a result. onActivityResult hides the dialog,
 * then either opens the main screen or shows the server's error, and always releases the submit
 * lock.
 */
package com.kakao.talk.activity.registration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ResultCode;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ActivityHelper;
import com.kakao.talk.util.CacheManager;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;

public class UserInfoFormActivity extends BaseRegistrationActivity {
    /**
     * Looked up on the first empty submit and reused after that.
     */
    TextView errorView = null;
    EditTextWithClearButtonWidget nameEditText;

    /**
     * Static access point that lets helper classes reach the private formatTextLength.
     */
    static String getTextLengthLabel(UserInfoFormActivity activity, String text) {
        return activity.formatTextLength(text);
    }

    static void submitUserName(UserInfoFormActivity activity) {
        // If CacheManager.checkNetwork fails, nothing happens: no lock is taken and no error is
        // shown.
        if (CacheManager.getInstance().checkNetwork()) {
            String name = activity.nameEditText.getEditText().getText().toString();
            // An empty name shows the inline error and takes no lock. A non-empty name goes ahead
            // only if tryAcquireSubmitLock returns true, and onActivityResult releases that lock.
            if (StringUtils.isEmpty(name)) {
                if (activity.errorView == null) {
                    activity.errorView = (TextView) activity.findViewById(R.id.error);
                }
                activity.errorView.setText(R.string.message_for_profile_name_empty);
                activity.errorView.setVisibility(View.VISIBLE);
            } else if (activity.tryAcquireSubmitLock()) {
                // Kept as the account token that the pairing request sends.
                activity.accountSettings.setSecretToken(name);
                activity.dialogs.show(R.string.message_for_waiting_dialog, false);
                ActivityHelper.startRegistrationForResult(activity);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.verification_form_user_info);

        Button submitButton = (Button) findViewById(R.id.submit);
        nameEditText = (EditTextWithClearButtonWidget) findViewById(R.id.user_name);
        TextView nameView = nameEditText.getEditText();
        nameEditText.setConfirmButton(submitButton);
        submitButton.setOnClickListener(new UserInfoHideKeyboardClickListener(this));

        // LengthFilter stops input at 20 characters.
        nameView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        nameView.setOnEditorActionListener(new UserInfoEditorActionListener(this));

        // text_length
        if (!this.accountSettings.isNameHidden()) {
            // Skipped when the account hides names, so no length label or text watcher is set up
            // in that case.
            TextView lengthView = (TextView) findViewById(R.id.text_length);
            lengthView.setVisibility(View.VISIBLE);
            // Starts the label at the length of the empty string, 0.
            lengthView.setText(formatTextLength(""));

            nameView.addTextChangedListener(new UserInfoNameTextWatcher(this, lengthView));
        }

        showSoftInput(nameView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        this.dialogs.hide();

        // -1 is Activity.RESULT_OK. Only that result together with request code 0 counts as
        // success.
        if (resultCode == -1 && requestCode == 0) {
            ActivityHelper.startMainActivity((Context) this);
            finish();
        } else if (resultCode == 0 && data != null) {
            // A RESULT_CANCELED (0) result that carries data is shown as a server error. The code
            // defaults to ResultCode.Success when the extra is missing.
            int rescode = data.getIntExtra(SecureStrings.KEY_RESULT_CODE, ResultCode.Success.getCode());
            String serverJSON = data.getStringExtra(SecureStrings.KEY_RESULT_DETAIL);
            ServerErrorHandler errorHandler = new ServerErrorHandler();

            // Any failure while showing the alert is logged, so the lock release below still runs.
            try {
                errorHandler.showErrorAlert(serverJSON, rescode);
            } catch (Exception e) {
                AppLogger.error(e);
            }
        }

        // Reached on every path, so the lock taken in submitUserName is freed even when
        // registration fails.
        releaseSubmitLock();
    }

    private String formatTextLength(String text) {
        // Null input returns null. Otherwise the label resource is formatted with the text length;
        // for example, "abc" fills it with 3.
        return text == null ? null : String.format(getString(R.string.label_for_text_length), text.length());
    }

    @Override
    public final String getPageId() {
        return "J007";
    }
}
