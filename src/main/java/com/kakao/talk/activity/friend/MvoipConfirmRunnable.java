/*
 * Stores MVOIP_DIAL_CONFIRM_DISMISSED as true and then dials, so the next click in
 * CallClickListener skips the confirmation dialog and dials straight away.
 */
package com.kakao.talk.activity.friend;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.vox.config.VoxPreferences;

final class MvoipConfirmRunnable implements Runnable {
    final CallClickListener parent;

    MvoipConfirmRunnable(CallClickListener callClickListener) {
        this.parent = callClickListener;
    }

    @Override
    public final void run() {
        VoxPreferences.getInstance().putBoolean(SecureStrings.MVOIP_DIAL_CONFIRM_DISMISSED, true);
        this.parent.dialNumber();
    }
}
