package com.kakao.talk.activity.passlock;

import android.os.Bundle;

import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ToastUtils;

/**
 * Sets the passcode: typed twice, stored when both agree. With a passcode already set (and not
 * EXTRA_NEW_PASSCODE) the current one is asked first.
 */
public class PassLockSetActivity extends PassLockBaseActivity {
    public static final String EXTRA_NEW_PASSCODE = "PassLockSetActivity.EXTRA_NEW_PASSCODE";

    private boolean verified;
    private String firstEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The current passcode is skipped when the extra is set or none is stored.
        verified = getIntent().getBooleanExtra(EXTRA_NEW_PASSCODE, false) || !AppPreferences.getInstance().hasPasscode();
        messageView.setText(getString(R.string.message_for_input_passcode, ""));
    }

    @Override
    final void onPasscodeEntered(String entered) {
        if (!verified) {
            if (AppPreferences.getInstance().isPasscodeMatch(entered)) {
                verified = true;
            } else {
                // A wrong current passcode is asked again, with no limit.
                ToastUtils.showToast(R.string.error_message_for_mismatch_passcode);
            }
        } else if (firstEntry == null) {
            // The first entry is kept; the next one must equal it.
            firstEntry = entered;
        } else if (firstEntry.equals(entered)) {
            AppPreferences.getInstance().setPasscode(entered);
            finish();
            // Return skips retry, because the screen is closing.
            return;
        } else {
            // On a mismatch both entries are typed again; the current passcode is not asked again.
            firstEntry = null;
            ToastUtils.showToast(R.string.error_message_for_mismatch_passcode);
        }
        retry();
    }
}
