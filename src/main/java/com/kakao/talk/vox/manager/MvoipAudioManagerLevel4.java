/*
 * Implements the audio router with no effect: the call-mode, speaker, headset and Bluetooth
 * methods do nothing, both volume methods return false, and isSpeakerphoneOn always returns false.
 * MvoipAudioManager.create selects this class on SDK levels below 5.
 */
package com.kakao.talk.vox.manager;

import android.content.Context;

/**
 * Audio Device 가 {@link android.media.AudioManager} 이 지원되지 않는 상황에서 보이스톡을 플레이 하기 위한 미구현 클래스
 */
public class MvoipAudioManagerLevel4 extends MvoipAudioManager {

    @Override
    public final void enterCallMode(Context context) {

    }

    @Override
    public final void exitCallMode(Context context) {

    }

    @Override
    public final void enableSpeaker() {

    }

    @Override
    public final void disableSpeaker() {

    }

    @Override
    public final void setWiredHeadset(boolean connected) {

    }

    @Override
    public final boolean increaseVolume() {
        // False tells callers that no volume change was made here.
        return false;
    }

    @Override
    public final boolean decreaseVolume() {
        return false;
    }

    @Override
    public final void handleBluetoothHeadsetSco(boolean on) {

    }

    @Override
    public final void handleBluetoothHeadsetChange(boolean on) {

    }

    @Override
    public final boolean isSpeakerphoneOn() {
        return false;
    }
}
