/*
 * OK handler for the voice-call daily-limit dialog: it records the login state as PhoneNumberDone
 * in app preferences, then finishes the voice call screen.
 */
package com.kakao.talk.activity.registration;

import android.content.DialogInterface;

import com.kakao.talk.chatroom.OnboardingStep;

final class VoiceCallDialogOkListener implements DialogInterface.OnClickListener {
    final VoiceCallResultHandler owner;

    VoiceCallDialogOkListener(VoiceCallResultHandler owner2) {
        this.owner = owner2;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        this.owner.activity.appPreferences.setLoginState(OnboardingStep.PhoneNumberDone);
        this.owner.activity.activity.finish();
    }
}
