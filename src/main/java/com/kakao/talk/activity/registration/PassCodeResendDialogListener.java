/*
 * Acts on the choice made in the resend dialog. Item 0 resends the code by SMS through the pass
 * code screen. Item 1 releases the submit lock and, when the network check passes, opens the voice
 * call form. The voice call is refused with a time-limit alert unless voice calls are allowed or
 * an SMS may still be requested.
 */
package com.kakao.talk.activity.registration;

import android.content.DialogInterface;
import android.content.Intent;

import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.util.CacheManager;
import com.kakao.talk.util.TimeFormatUtils;
import com.kakao.talk.util.ToastUtils;

final class PassCodeResendDialogListener implements DialogInterface.OnClickListener {
    final PassCodeResendClickListener owner;

    PassCodeResendDialogListener(PassCodeResendClickListener owner2) {
        this.owner = owner2;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (i) {
            case 0:
                PassCodeFormActivity.resendAuthCode(this.owner.activity);
                return;
            case 1:
                // The voice-call way does not send through this screen, so it holds no lock.
                this.owner.activity.releaseSubmitLock();
                CacheManager.getInstance();
                // If the network check fails, nothing else happens; the lock has already been
                // released above.
                if (CacheManager.checkNetwork()) {
                    long time = this.owner.activity.appPreferences.getLastLoginTime();
                    if (!AppPreferences.getInstance().isVoiceCallAllowed() && !PassCodeFormActivity.canRequestSms(this.owner.activity)) {
                        // The time-limit message shows the last login time, formatted as a date
                        // and time.
                        ToastUtils.alert(String.format(this.owner.activity.getString(R.string.error_message_for_auth_voice_time_limit), new Object[]{TimeFormatUtils.formatDateTimeMillis(time)}), null, false);
                        return;
                    }
                    // With this flag cleared, a later choice of item 1 depends on canRequestSms
                    // until the flag is set again.
                    AppPreferences.getInstance().setVoiceCallAllowed(false);
                    this.owner.activity.startActivity(new Intent(this.owner.activity.activity, VoiceCallFormActivity.class));
                }
                return;
            default:
                return;
        }
    }
}
