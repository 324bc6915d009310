/*
 * Caches voice-call settings in a named preference store and hands out one shared instance.
 * getInstance builds that instance lazily with double-checked locking and registers it with the
 * application's disposables. release clears the static reference, so the next getInstance builds a
 * fresh one. The getters fall back to fixed defaults when nothing is stored (echo cancel on, auto
 * gain off), or to the AudioManager's current mode for the saved audio mode.
 */
package com.kakao.talk.vox.config;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.device.DeviceInfo;
import com.kakao.talk.device.PreferenceCache;
import com.kakao.talk.util.Releasable;

public final class VoxPreferences extends PreferenceCache implements Releasable {
    /**
     * Shared instance; null until the first getInstance and again after release.
     */
    private static VoxPreferences instance;

    public VoxPreferences() {
        super("KakaoTalk.vox.perferences");
    }

    public static VoxPreferences getInstance() {
        if (instance == null) {
            synchronized (AppPreferences.class) {
                if (instance == null) {
                    instance = new VoxPreferences();
                    GlobalApplication.getInstance().addDisposable(instance);
                }
            }
        }

        return instance;
    }

    @Override
    public final void release() {
        instance = null;
    }

    /**
     * EchoCancel setting 여부를 반환
     *
     * @return true/false
     */
    public final boolean isEchoCancelEnabled() {
        return this.getBoolean(SecureStrings.KEY_ECHO_CANCEL_ENABLED, true);
    }

    /**
     * AutoGain setting 여부를 반환
     *
     * @return true/false
     */
    public final boolean isAutoGainEnabled() {
        return this.getBoolean(SecureStrings.KEY_AUTO_GAIN_ENABLED, false);
    }

    public final int getSavedAudioMode() {
        // MvoipAudioManagerLevel5.enterCallMode writes this key before switching modes and
        // exitCallMode restores from it, so it holds the mode to return to after a call.
        return this.getInt(SecureStrings.KEY_AUDIO_MODE, DeviceInfo.getInstance().getAudioManager().getMode());
    }

    public final void setAudioModeChanged(boolean changed) {
        this.putBoolean(SecureStrings.VOX_AUDIO_MODE_CHANGED, changed);
    }

    /**
     * Writes any boolean under a caller-chosen key with no check on the key.
     */
    public final void setFlag(String key, boolean value) {
        this.putBoolean(key, value);
    }
}
