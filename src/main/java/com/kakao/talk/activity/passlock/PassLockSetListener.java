/*
 * Opens the passcode setup screen from the preference screen on every click. The intent carries no
 * extras, unlike the toggle, which flags a new passcode.
 */
package com.kakao.talk.activity.passlock;

import android.content.Intent;
import android.view.View;

final class PassLockSetListener implements View.OnClickListener {
    final PassLockPreferenceActivity activity;

    PassLockSetListener(PassLockPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, PassLockSetActivity.class));
    }
}
