/*
 * Base type for the call audio router. create picks a concrete subclass by platform level and
 * instantiates it by reflection. The subclass name is built at runtime from this class's package,
 * this class's simple name and a Level4 or Level5 suffix, so moving or renaming either subclass
 * breaks create at runtime instead of at compile time.
 */
package com.kakao.talk.vox.manager;

import android.content.Context;
import android.os.Build;

import com.kakao.talk.log.AppLogger;

public abstract class MvoipAudioManager {

    public static final MvoipAudioManager create() {
        String prefix = MvoipAudioManager.class.getPackage().getName();
        // SDK 4 and below get the Level4 variant, whose methods do nothing; for example SDK 8
        // yields the MvoipAudioManagerLevel5 class in this package.
        String postfix = Build.VERSION.SDK_INT < 5 ? "Level4" : "Level5";
        String className = prefix + "." + "MvoipAudioManager" + postfix;

        try {
            Class<? extends MvoipAudioManager> clazz = Class.forName(className).asSubclass(MvoipAudioManager.class);
            // The subclass needs an accessible no-argument constructor. Each reflection failure is
            // logged and rethrown as a RuntimeException, so create never returns null.
            return clazz.newInstance();
        } catch (ClassNotFoundException e) {
            AppLogger.error(e);
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            AppLogger.error(e);
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            AppLogger.error(e);
            throw new RuntimeException(e);
        }
    }

    public abstract void enterCallMode(Context context);

    public abstract void setWiredHeadset(boolean connected);

    public abstract void enableSpeaker();

    public abstract void exitCallMode(Context context);

    public abstract void handleBluetoothHeadsetSco(boolean headset);

    public abstract void disableSpeaker();

    /**
     * Package-private; the boolean tells the caller whether this manager adjusted a stream itself.
     */
    abstract boolean increaseVolume();

    abstract boolean decreaseVolume();

    public abstract boolean isSpeakerphoneOn();

    public abstract void handleBluetoothHeadsetChange(boolean headset);
}
