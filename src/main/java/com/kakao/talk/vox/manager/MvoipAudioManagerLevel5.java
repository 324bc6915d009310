/*
 * Routes call audio through the platform AudioManager, switching between earpiece, speakerphone,
 * wired headset and Bluetooth SCO. enterCallMode saves the previous audio mode in VoxPreferences,
 * pauses music, redirects the window's volume keys, and picks either SCO or the engine-supplied
 * call mode; exitCallMode reverses these steps. Speaker and Bluetooth changes stop the VoxCore
 * media engine, tell VoxManager it stopped, change the mode and restart the engine. Bluetooth
 * handling is active only from SDK 8, where the adapter and the SCO stream constant are looked up
 * in the constructor.
 */
package com.kakao.talk.vox.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;
import android.view.Window;

import com.kakao.talk.compatibility.ClipboardHelper;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.device.DeviceInfo;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.ActivityHelper;
import com.kakao.talk.util.NotificationCenter;
import com.kakao.talk.vox.config.VoxPreferences;
import com.kakao.vox.jni.VoxCore;

import java.lang.reflect.Field;

/**
 * Audio Device 가 {@link android.media.AudioManager} 이 지원되는 상황에서 보이스톡을 플레이 하기 위한 클래스
 */
public class MvoipAudioManagerLevel5 extends MvoipAudioManager {
    /**
     * Fraction of the stream maximum set on entering call mode; for example a maximum of 5 gives
     * (int)(5 * 0.7) = 3.
     */
    private static double callVolumeRatio = 0.7;
    /**
     * Speaker mode sets the full stream maximum.
     */
    private static double speakerVolumeRatio = 1.0;

    /**
     * Mode used instead of the engine's call-mode property on devices where isSamsungLegacyDevice
     * is true.
     */
    private static int defaultCallMode = 4;

    /**
     * Static and public, and reassigned by every constructor; it stays 0 below SDK 8 or when the
     * reflective lookup fails.
     */
    public static int bluetoothScoStream = 0;   // android.media.AudioManager.STREAM_BLUETOOTH_SCO (api 8+)
    private int voiceCallStream = AudioManager.STREAM_VOICE_CALL;

    /**
     * Passed to adjustStreamVolume as its third (flags) argument.
     */
    private int volumeStep = 1;

    /**
     * Null below SDK 8 or when getDefaultAdapter finds no adapter; the Bluetooth handlers return
     * early when it is null.
     */
    private BluetoothAdapter bluetoothAdapter = null;

    private AudioManager audioManager;

    /**
     * Set only when enterCallMode paused music, so exitCallMode sends the play command only in
     * that case.
     */
    private boolean musicPaused = false;
    /**
     * Window of the activity that was current at enterCallMode. While set, its volume keys drive
     * the voice-call stream and the volume methods return false. exitCallMode clears it.
     */
    private Window callWindow = null;
    private int savedVolumeStream = 0;
    /**
     * -1 means enableSpeaker has saved no volume, so disableSpeaker leaves the stream volume as it
     * is; exitCallMode resets it to -1.
     */
    private int savedVolume = -1;

    public MvoipAudioManagerLevel5() {
        this.audioManager = DeviceInfo.getInstance().getAudioManager();
        if (DeviceInfo.getInstance().getSdkVersion() >= 8) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            Field field;

            try {
                // The constant is read by reflection because it exists only from API 8; any
                // failure leaves stream 0.
                field = AudioManager.class.getField("STREAM_BLUETOOTH_SCO");
                if (field != null) {
                    bluetoothScoStream = field.getInt(null);
                }
            } catch (Exception e) {
                bluetoothScoStream = 0;

                e.printStackTrace();
            }
        } else {
            bluetoothScoStream = 0;
        }
    }

    @Override
    public final void enterCallMode(Context context) {
        // With no VoxManager or no VoxCore, nothing changes and no mode is saved.
        if (VoxManager.getInstance() == null || VoxManager.getInstance().getVoxCore() == null) {
            return;
        }
        // Playing music is paused with the music service-command broadcast, and musicPaused
        // records it so exitCallMode resumes it.
        if (audioManager.isMusicActive()) {
            Intent intent = new Intent("com.android.music.musicservicecommand");
            intent.putExtra("command", "pause");
            context.sendBroadcast(intent);
            musicPaused = true;
        }

        // Stores the mode before any setMode below and marks it changed, so exitCallMode can
        // return to it through getSavedAudioMode.
        VoxPreferences.getInstance().putInt(SecureStrings.KEY_AUDIO_MODE, audioManager.getMode());
        VoxPreferences.getInstance().setAudioModeChanged(true);
        if (ActivityHelper.getCurrentActivity() != null) {
            callWindow = ActivityHelper.getCurrentActivity().getWindow();
            if (callWindow != null) {
                // The previous volume-key stream is kept so exitCallMode can restore it.
                savedVolumeStream = callWindow.getVolumeControlStream();
                callWindow.setVolumeControlStream(voiceCallStream);
            }
        }

        int voiceCallVolume;
        int audioMode;

        VoxCore core = VoxManager.getInstance().getVoxCore();
        boolean headsetOn;
        // With a usable Bluetooth headset, audio goes over SCO in normal mode at 70% of the SCO
        // stream maximum; otherwise the voice-call stream is used in the call mode.
        if (shouldUseBluetoothSco()) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            // Any SCO link is stopped first and started again by setBluetoothScoOn(true) at the
            // end of this branch.
            audioManager.stopBluetoothSco();

            audioMode = AudioManager.MODE_NORMAL;
            voiceCallVolume = audioManager.getStreamMaxVolume(bluetoothScoStream);

            audioManager.setStreamVolume(bluetoothScoStream, (int) (voiceCallVolume * callVolumeRatio), 0);
            AppLogger.verbose("com.kakao.vox", "[Change to voice call mode: %d --> AudioManager.MODE_NORMAL] set streamVolumn : %d", audioMode, (int) (voiceCallVolume * callVolumeRatio));

            audioManager.setSpeakerphoneOn(false);

            setBluetoothScoOn(true);
        } else {
            voiceCallVolume = audioManager.getStreamMaxVolume(voiceCallStream);

            // The brand and SDK check chooses the fixed defaultCallMode over the engine's
            // property.
            if (isSamsungLegacyDevice()) {
                audioMode = defaultCallMode;
            } else {
                // audio property 25: call mode, 26: speaker mode
                audioMode = Integer.parseInt(core.GetAudioProperty_VoxMediaEngine(25));
            }

            audioManager.setMode(audioMode);
            audioManager.setStreamVolume(voiceCallStream, (int) (voiceCallVolume * callVolumeRatio), 0);
            AppLogger.verbose("com.kakao.vox", "[Change to voice call mode: %d --> AudioManager.STREAM_VOICE_CALL] set streamVolumn : %d", audioMode, (int) (voiceCallVolume * callVolumeRatio));

            audioManager.setSpeakerphoneOn(false);

            // Re-applies the wired-headset flag with its own current value when
            // needsAudioRouteRefresh asks for it.
            if (ClipboardHelper.getInstance().needsAudioRouteRefresh()) {
                headsetOn = audioManager.isWiredHeadsetOn();
                audioManager.setWiredHeadsetOn(headsetOn);
            }
        }

    }

    @Override
    public final void exitCallMode(Context context) {
        // Runs in reverse of enterCallMode: stop SCO, restore the window stream, restore the saved
        // mode, then resume music.
        setBluetoothScoOn(false);
        if (callWindow != null) {
            callWindow.setVolumeControlStream(savedVolumeStream);
            callWindow = null;
        }

        savedVolume = -1;

        audioManager.setSpeakerphoneOn(false);
        // getSavedAudioMode falls back to the current mode when nothing was stored.
        audioManager.setMode(VoxPreferences.getInstance().getSavedAudioMode());

        VoxPreferences.getInstance().setAudioModeChanged(false);

        if (musicPaused) {
            Intent intent = new Intent("com.android.music.musicservicecommand");
            intent.putExtra("command", "play");
            context.sendBroadcast(intent);
            musicPaused = false;
        }
    }

    @Override
    public final void enableSpeaker() {
        if (VoxManager.getInstance() == null || VoxManager.getInstance().getVoxCore() == null) {
            return;
        }
        // Saves the volume of the active stream so disableSpeaker can return to it; the SCO stream
        // is checked only from SDK 8.
        if (DeviceInfo.getInstance().getSdkVersion() >= 8 && audioManager != null) {
            if (audioManager.isBluetoothScoOn()) {
                savedVolume = audioManager.getStreamVolume(bluetoothScoStream);
            } else {
                savedVolume = audioManager.getStreamVolume(voiceCallStream);
            }
        } else {
            savedVolume = audioManager.getStreamVolume(voiceCallStream);
        }

        VoxCore core = VoxManager.getInstance().getVoxCore();
        // The engine is stopped during the route change and restarted at the end of this method;
        // onMediaEngineStopped lets VoxManager react to the stop.
        core.Stop_VoxMediaEngine();

        VoxManager.getInstance().onMediaEngineStopped();

        // SCO is dropped so the speakerphone is not competing with the Bluetooth route.
        setBluetoothScoOn(false);

        int audioMode = Integer.parseInt(core.GetAudioProperty_VoxMediaEngine(26));

        audioManager.setMode(audioMode);
        int voiceCallVolume = audioManager.getStreamMaxVolume(voiceCallStream);
        // With a ratio of 1.0 this sets the stream maximum, for example 7 of 7.
        audioManager.setStreamVolume(voiceCallStream, (int) (voiceCallVolume * speakerVolumeRatio), 0);
        audioManager.setSpeakerphoneOn(true);
        core.SetSpeakerMode_VoxMediaEngine(true);

        core.Start_VoxMediaEngine();

        AppLogger.verbose("com.kakao.vox", "[Spk On] mode=normal(%d), set stream type : AudioManager.STREAM_VOICE_CALL, volume : %d", audioMode, (int) (voiceCallVolume * speakerVolumeRatio));
    }

    @Override
    public final void disableSpeaker() {
        if (VoxManager.getInstance() == null || VoxManager.getInstance().getVoxCore() == null) {
            return;
        }
        VoxCore core = VoxManager.getInstance().getVoxCore();
        core.Stop_VoxMediaEngine();

        VoxManager.getInstance().onMediaEngineStopped();

        int audioMode;
        // SCO is resumed only when a Bluetooth headset qualifies and no wired headset is plugged
        // in; otherwise the earpiece call mode is used.
        if (shouldUseBluetoothSco() && !audioManager.isWiredHeadsetOn()) {
            // Restores the volume saved by enableSpeaker; without one (-1) the current volume
            // stays.
            if (savedVolume != -1) {
                audioManager.setStreamVolume(bluetoothScoStream, savedVolume, 0);
            }

            audioMode = AudioManager.MODE_NORMAL;

            audioManager.setMode(audioMode);
            audioManager.setSpeakerphoneOn(false);

            setBluetoothScoOn(true);
        } else {
            if (isSamsungLegacyDevice()) {
                audioMode = defaultCallMode;
            } else {
                audioMode = Integer.parseInt(core.GetAudioProperty_VoxMediaEngine(25));
            }

            if (savedVolume != -1) {
                audioManager.setStreamVolume(voiceCallStream, savedVolume, 0);
            }
            audioManager.setMode(audioMode);
            audioManager.setSpeakerphoneOn(false);
        }

        // The engine is told the speaker is off before it restarts, matching the route chosen
        // above.
        core.SetSpeakerMode_VoxMediaEngine(false);
        core.Start_VoxMediaEngine();

        AppLogger.verbose("com.kakao.vox", "[Spk Off] mode=incall(%d), set stream type : AudioManager.STREAM_VOICE_CALL, volume : %d", audioMode, audioManager.getStreamVolume(voiceCallStream));
    }

    /**
     * Plugging in a wired headset calls handleBluetoothHeadsetChange(false), which drops SCO;
     * unplugging calls it with true, which returns to Bluetooth if it qualifies.
     */
    @Override
    public final void setWiredHeadset(boolean connected) {
        audioManager.setWiredHeadsetOn(connected);
        NotificationCenter.getInstance().notify("HeadsetConnectionReceiver.NOTIFICATION_SPEAKER_UPDATE");
        if (shouldUseBluetoothSco()) {
            handleBluetoothHeadsetChange(!connected);
        }
    }

    @Override
    public final boolean increaseVolume() {
        // Adjusts the volume directly only when no call window holds the volume keys, using the
        // SCO stream while SCO is on; false means nothing was adjusted here.
        if (callWindow == null) {
            if (audioManager.isBluetoothScoOn()) {
                audioManager.adjustStreamVolume(bluetoothScoStream, AudioManager.ADJUST_RAISE, volumeStep);
            } else {
                audioManager.adjustStreamVolume(voiceCallStream, AudioManager.ADJUST_RAISE, volumeStep);
            }
            return true;
        }

        return false;
    }

    @Override
    public final boolean decreaseVolume() {
        if (callWindow == null) {
            if (audioManager.isBluetoothScoOn()) {
                audioManager.adjustStreamVolume(bluetoothScoStream, AudioManager.ADJUST_LOWER, volumeStep);
            } else {
                audioManager.adjustStreamVolume(voiceCallStream, AudioManager.ADJUST_LOWER, volumeStep);
            }
            return true;
        }

        return false;
    }

    /**
     * True for the checked brand on SDK 8 or lower; those devices use defaultCallMode instead of
     * the engine's call-mode property.
     */
    private static boolean isSamsungLegacyDevice() {
        return "samsung".equalsIgnoreCase(DeviceInfo.getInstance().getBrand()) && DeviceInfo.getInstance().getSdkVersion() <= 8;
    }

    /**
     * Returns false below SDK 8, with no adapter, or with Bluetooth off. Otherwise a bonded device
     * counts if its class offers the rendering service or is a hands-free, car-audio or
     * wearable-headset device. Only bonding is tested, not an active connection.
     */
    private boolean hasBluetoothHeadset() {
        if (DeviceInfo.getInstance().getSdkVersion() >= 8 && bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                return false;
            }

            BluetoothClass btClass;
            for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
                btClass = device.getBluetoothClass();
                if (btClass != null) {
                    Log.i("BluetoothDeviceInfo", "BluetoothDevice is " + btClass.getDeviceClass());
                }

                if (btClass != null && (
                        btClass.hasService(BluetoothClass.Service.RENDER) ||
                                btClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE ||
                                btClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO ||
                                btClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET)
                        ) {

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Starts SCO only if it is off and stops it only if it is on, so repeated calls change
     * nothing; below SDK 8 it does nothing.
     */
    private void setBluetoothScoOn(boolean scoOn) {
        Log.d("BluetoothHeadsetEvent", "setBluetoothHeadsetScoOn is " + scoOn);
        if (DeviceInfo.getInstance().getSdkVersion() >= 8 && audioManager != null) {
            if (scoOn) {
                if (!audioManager.isBluetoothScoOn()) {
                    audioManager.startBluetoothSco();
                }
            } else if (audioManager.isBluetoothScoOn()) {
                audioManager.stopBluetoothSco();
            }
        }
    }

    @Override
    public final void handleBluetoothHeadsetSco(boolean scoOn) {
        Log.d("BluetoothHeadsetEvent", "setEventBluetoothHeadsetSocOn is " + scoOn);
        // Without Bluetooth support the speaker-state notification is still sent, so listeners
        // refresh.
        if (DeviceInfo.getInstance().getSdkVersion() < 8 || bluetoothAdapter == null) {
            NotificationCenter.getInstance().notify("HeadsetConnectionReceiver.NOTIFICATION_SPEAKER_UPDATE");
            return;
        }

        if (VoxManager.getInstance() == null || VoxManager.getInstance().getVoxCore() == null) {
            return;
        }

        int audioMode;
        if (scoOn) {
            // An SCO-on event is ignored while the speaker or a wired headset is in use, or when
            // no headset is bonded.
            if (!hasBluetoothHeadset() || audioManager.isSpeakerphoneOn() || audioManager.isWiredHeadsetOn()) {
                return;
            }

            // Volume keys follow the SCO stream while Bluetooth audio is active.
            if (callWindow != null) {
                callWindow.setVolumeControlStream(bluetoothScoStream);
            }

            // The engine is restarted only when a switch to normal mode is needed.
            if (audioManager.getMode() != AudioManager.MODE_NORMAL) {
                VoxCore core = VoxManager.getInstance().getVoxCore();
                if (core == null) {
                    return;
                }

                core.Stop_VoxMediaEngine();

                VoxManager.getInstance().onMediaEngineStopped();

                audioMode = AudioManager.MODE_NORMAL;

                audioManager.setMode(audioMode);

                core.Start_VoxMediaEngine();
            }
        } else {
            if (callWindow != null) {
                callWindow.setVolumeControlStream(voiceCallStream);
            }

            VoxCore core = VoxManager.getInstance().getVoxCore();
            if (core == null || audioManager == null) {
                return;
            }

            // When SCO goes off, the target is the speaker mode if the speakerphone is on and the
            // call mode otherwise; the engine restarts only if that differs from the current mode.
            if (!audioManager.isSpeakerphoneOn()) {
                if (isSamsungLegacyDevice()) {
                    audioMode = defaultCallMode;
                } else {
                    audioMode = Integer.parseInt(core.GetAudioProperty_VoxMediaEngine(25));
                }
            } else {
                audioMode = Integer.parseInt(core.GetAudioProperty_VoxMediaEngine(26));
            }

            if (audioMode != audioManager.getMode()) {
                core.Stop_VoxMediaEngine();

                VoxManager.getInstance().onMediaEngineStopped();

                audioManager.setMode(audioMode);

                core.Start_VoxMediaEngine();
            }
        }

        // Reached only when no early return happened above.
        NotificationCenter.getInstance().notify("HeadsetConnectionReceiver.NOTIFICATION_SPEAKER_UPDATE");
    }

    @Override
    public final void handleBluetoothHeadsetChange(boolean audioConnected) {
        Log.d("BluetoothHeadsetEvent", "setEventBluetoothHeadsetChange is " + audioConnected);
        if (DeviceInfo.getInstance().getSdkVersion() < 8 || bluetoothAdapter == null) {
            return;
        }

        if (VoxManager.getInstance() == null || VoxManager.getInstance().getVoxCore() == null) {
            return;
        }

        if (audioConnected) {
            // All four must hold: a bonded headset, no speakerphone, no wired headset, and SCO not
            // yet on.
            if (hasBluetoothHeadset() && !audioManager.isSpeakerphoneOn() && !audioManager.isWiredHeadsetOn() && !audioManager.isBluetoothScoOn()) {
                VoxCore core = VoxManager.getInstance().getVoxCore();
                if (core == null) {
                    return;
                }

                // Only a switch to normal mode needs the engine restart; in normal mode SCO is
                // simply started.
                if (audioManager.getMode() != AudioManager.MODE_NORMAL) {
                    core.Stop_VoxMediaEngine();

                    VoxManager.getInstance().onMediaEngineStopped();

                    audioManager.setMode(AudioManager.MODE_NORMAL);

                    if (!audioManager.isBluetoothScoOn()) {
                        setBluetoothScoOn(true);
                    }

                    core.Start_VoxMediaEngine();
                } else if (!audioManager.isBluetoothScoOn()) {
                    setBluetoothScoOn(true);
                }
            }
        } else {
            // On disconnect SCO is dropped first, then the mode is chosen the same way as for an
            // SCO-off event.
            if (audioManager.isBluetoothScoOn()) {
                setBluetoothScoOn(false);
            }

            VoxCore core = VoxManager.getInstance().getVoxCore();
            if (core == null || audioManager == null) {
                return;
            }

            int audioMode;
            if (!audioManager.isSpeakerphoneOn()) {
                if (isSamsungLegacyDevice()) {
                    audioMode = defaultCallMode;
                } else {
                    audioMode = Integer.parseInt(core.GetAudioProperty_VoxMediaEngine(25));
                }
            } else {
                audioMode = Integer.parseInt(core.GetAudioProperty_VoxMediaEngine(26));
            }

            if (audioMode != audioManager.getMode()) {
                core.Stop_VoxMediaEngine();

                VoxManager.getInstance().onMediaEngineStopped();

                audioManager.setMode(audioMode);

                core.Start_VoxMediaEngine();
            }
        }
    }

    private boolean shouldUseBluetoothSco() {
        // All three must hold: SDK 8 or above, SCO usable outside a phone call, and a bonded
        // device that passes hasBluetoothHeadset.
        return (DeviceInfo.getInstance().getSdkVersion() >= 8 && audioManager.isBluetoothScoAvailableOffCall() && hasBluetoothHeadset());
    }

    @Override
    public final boolean isSpeakerphoneOn() {
        // Reports false when there is no audio manager.
        return audioManager != null ? audioManager.isSpeakerphoneOn() : false;
    }
}
