package com.kakao.talk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.util.NotificationCenter;

/**
 * Follows screen on/off and unlock; screen off and unlock are announced to the open screens, and
 * screen on ends the idle time counted by AlarmReceiver.
 */
public class ScreenReceiver extends BroadcastReceiver {
    public static final String NOTIFICATION_SCREEN_OFF = "ScreenReceiver.NOTIFICATION_SCREEN_OFF";
    public static final String NOTIFICATION_USER_PRESENT = "ScreenReceiver.NOTIFICATION_USER_PRESENT";

    /**
     * Both start as on, so the app is treated as in use before the constructor or the first
     * broadcast sets them.
     */
    private static boolean screenOn = true;
    private static boolean previousScreenOn = true;

    @SuppressWarnings("deprecation")
    public ScreenReceiver(Context context) {
        // Seeds both flags from the power manager, because the receiver only hears about changes
        // after it is registered.
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            screenOn = powerManager.isScreenOn();
            previousScreenOn = screenOn;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            setScreenOn(false);
            NotificationCenter.getInstance().notify(NOTIFICATION_SCREEN_OFF);
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            setScreenOn(true);
            GlobalApplication.getInstance().resetIdleTime();
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            // Unlock also sets on; when the screen was already on, previousScreenOn becomes true
            // as well.
            setScreenOn(true);
            GlobalApplication.getInstance().resetIdleTime();
            NotificationCenter.getInstance().notify(NOTIFICATION_USER_PRESENT);
        }
    }

    /**
     * Synchronized so that shifting the old value and setting the new one happen together; the
     * getters read each flag on its own.
     */
    private static synchronized void setScreenOn(boolean on) {
        previousScreenOn = screenOn;
        screenOn = on;
    }

    public static boolean isScreenOn() {
        return screenOn;
    }

    /** The screen state before the last screen broadcast. */
    public static boolean wasScreenOn() {
        return previousScreenOn;
    }
}
