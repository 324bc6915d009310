package com.kakao.talk.activity.passlock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ToastUtils;

/**
 * The pass lock: while the app is locked (a passcode is set and the app came back from the
 * background) every screen that checks it opens this one, which only the right passcode closes.
 */
public class PassLockActivity extends PassLockBaseActivity {

    /** A passcode is set and the app is locked. */
    public static boolean isLockNeeded(Activity activity) {
        return AppPreferences.getInstance().hasPasscode() && GlobalApplication.getInstance().isLocked();
    }

    /** Opens the lock screen over the activity when needed; true when it was opened. */
    public static boolean showIfLocked(Activity activity) {
        // Lock and passcode screens never open the lock over themselves. Otherwise a locked lock
        // screen would keep opening another one.
        if (activity instanceof PassLockBaseActivity || !isLockNeeded(activity)) {
            return false;
        }
        Intent intent = new Intent(activity, PassLockActivity.class);
        // SINGLE_TOP reuses a lock screen already on top instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        return true;
    }

    /**
     * Same as showIfLocked; the result is dropped.
     */
    public static void checkLock(Activity activity) {
        showIfLocked(activity);
    }

    /**
     * Same as showIfLocked; the result is dropped.
     */
    public static void checkPassLock(Activity activity) {
        showIfLocked(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageView.setText(getString(R.string.message_for_input_passcode, ""));
    }

    @Override
    final void onPasscodeEntered(String entered) {
        if (AppPreferences.getInstance().isPasscodeMatch(entered)) {
            // Unlocked before finish, so the screen resumed below finds no lock to reopen.
            GlobalApplication.getInstance().setLocked(false);
            finish();
        } else {
            ToastUtils.showToast(R.string.error_message_for_mismatch_passcode);
            // A wrong passcode clears the digits and input returns after the pause. Tries are not
            // limited.
            retry();
        }
    }

    /** Back does not pass the lock: the app goes to the background instead. */
    @Override
    public void onBackPressed() {
        // The whole task goes to the background and the lock stays set.
        moveTaskToBack(true);
    }
}
