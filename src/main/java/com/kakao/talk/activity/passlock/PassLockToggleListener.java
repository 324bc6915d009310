/*
 * Toggles the passcode lock from the preference screen. With no stored passcode, a click opens
 * setup flagged as a new passcode. Otherwise it clears the stored passcode and refreshes the
 * preference views.
 */
package com.kakao.talk.activity.passlock;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.device.AppPreferences;

final class PassLockToggleListener implements View.OnClickListener {
    final PassLockPreferenceActivity activity;

    PassLockToggleListener(PassLockPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!AppPreferences.getInstance().hasPasscode()) {
            Intent intent = new Intent(this.activity, PassLockSetActivity.class);
            intent.putExtra(PassLockSetActivity.EXTRA_NEW_PASSCODE, true);
            this.activity.startActivity(intent);
            return;
        }
        AppPreferences.getInstance().setPasscode(null);
        this.activity.updatePassLockViews();
    }
}
