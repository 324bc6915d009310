package com.kakao.talk.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.network.Labeled;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.util.ToastUtils;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;

/**
 * Sets the user id: the server checks that the id is free, the user confirms (an id is set once),
 * then it is stored.
 */
public class EditUserUUIDActivity extends BaseSettingActivity {
    EditTextWithClearButtonWidget uuidEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_user_uuid);
        uuidEdit = (EditTextWithClearButtonWidget) findViewById(R.id.user_uuid);
        uuidEdit.setText(settings.getUuid());
        Button submitButton = (Button) findViewById(R.id.submit);
        uuidEdit.setSubmitButton(submitButton);
        submitButton.setOnClickListener(new EditUserUUIDClickListener(this));
        uuidEdit.getEditText().setOnEditorActionListener(new EditUserUUIDEditorActionListener(this));
        showSoftInput(uuidEdit.getEditText());
    }

    /** Asks the server whether the typed id is free. */
    static void save(EditUserUUIDActivity activity) {
        // Surrounding spaces are trimmed. A blank id sends no request and shows no message.
        String uuid = activity.uuidEdit.getText().trim();
        if (StringUtils.isBlank(uuid)) {
            return;
        }
        // Posted, so the check runs after the click or editor action has returned.
        activity.handler.post(new UserUUIDRequestRunnable(activity, uuid));
    }

    /** The id is free: once confirmed, it is set on the server. */
    static void onUuidRequestSucceeded(final EditUserUUIDActivity activity, final String uuid) {
        // The dialog shows the id itself, because the id cannot be changed once set.
        activity.dialogHelper.showConfirm(uuid, new Runnable() {
            @Override
            public void run() {
                // Sent as the pair (SecureStrings.UUID, id); EditUserUUIDResultCallback handles
                // the reply.
                ChatRequestSender.sendParamPair(new EditUserUUIDResultCallback(activity, uuid), new Labeled() {
                    @Override
                    public String getFirst() {
                        return SecureStrings.UUID;
                    }

                    @Override
                    public String getSecond() {
                        return uuid;
                    }
                });
            }
        }, null);
    }

    /** The server has set the id: stored and reported to the profile screen. */
    static void onUuidChanged(EditUserUUIDActivity activity, String uuid) {
        // Stored locally only after the server has set it.
        activity.settings.setUuid(uuid);
        ToastUtils.showToast(R.string.message_for_changed);
        // RESULT_OK tells the calling screen that the id changed.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    static void showCannotChangeError() {
        // Fixed text, not a resource string, so it is not translated.
        ToastUtils.show("The user ID cannot be changed.", Toast.LENGTH_LONG);
    }
}
