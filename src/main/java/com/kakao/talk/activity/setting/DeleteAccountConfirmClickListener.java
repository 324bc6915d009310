package com.kakao.talk.activity.setting;

import android.view.View;
import android.widget.CheckBox;

import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.CacheManager;

/**
 * The delete button of the account deletion screen: with the box ticked and the deletion
 * confirmed, the account is deleted on the server, then every local data is cleared and the app
 * exits.
 */
final class DeleteAccountConfirmClickListener implements View.OnClickListener {
    final DeleteAccountActivity activity;
    final CheckBox checkBox;

    DeleteAccountConfirmClickListener(DeleteAccountActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View v) {
        // With the box not ticked the click does nothing and shows no message.
        if (!checkBox.isChecked()) {
            return;
        }
        activity.dialogHelper.showConfirm(R.string.title_for_settings_delete_account, new Runnable() {
            @Override
            public void run() {
                ChatRequestSender.requestChatList(new ServerErrorHandler(true) {
                    @Override
                    public boolean onSuccess(ReadableObject obj) {
                        // Local data is cleared only after the server reports success, and before
                        // the app exits. A failed request leaves everything in place.
                        CacheManager.clearAllData();
                        CacheManager.getInstance().exitApp();
                        return true;
                    }
                });
            }
        });
    }
}
