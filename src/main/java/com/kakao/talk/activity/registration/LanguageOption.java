/*
 * Holds one voice-call language entry: a display label and a description, which the caller fills
 * in after construction.
 */
package com.kakao.talk.activity.registration;

final class LanguageOption {
    public String description;
    public String label;
    final VoiceCallFormActivity activity;

    LanguageOption(VoiceCallFormActivity activity2) {
        this(activity2, (byte) 0);
    }

    private LanguageOption(VoiceCallFormActivity activity2, byte b) {
        this.activity = activity2;
    }
}
