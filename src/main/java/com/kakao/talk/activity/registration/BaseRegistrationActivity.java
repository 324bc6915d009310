/*
 * Base for registration screens that adds a per-activity flag letting one form submission run at a
 * time. Callers acquire it before sending and must release it once the outcome is known.
 */
package com.kakao.talk.activity.registration;

import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.log.AppLogger;

public class BaseRegistrationActivity extends BaseActivity {
    private boolean submitLocked;

    // Guards against submitting the same form twice
    public final synchronized boolean tryAcquireSubmitLock() {
        if (this.submitLocked) {
            AppLogger.warn("already locked sumbit");
            return false;
        } else {
            this.submitLocked = true;
            return true;
        }
    }

    public final void releaseSubmitLock() {
        AppLogger.debug("releaseSubmitLock");
        this.submitLocked = false;
    }
}
