package com.kakao.talk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.tracker.Tracker;
import com.kakao.talk.util.NotificationCenter;

/**
 * The 10-minute repeating alarm GlobalApplication schedules: counts idle time while the screen is
 * off, lets the tracker send the usage logs of past days once their batch time has come, and
 * announces ALARM_EVENT so open screens reload.
 */
public class AlarmReceiver extends BroadcastReceiver {
    public static final String ALARM_EVENT = "AlarmReceiver.ALARM_EVENT";

    @Override
    public void onReceive(Context context, Intent intent) {
        GlobalApplication app = GlobalApplication.getInstance();
        // Idle time grows only while the screen is off, one step per alarm.
        if (!ScreenReceiver.isScreenOn()) {
            app.increaseIdleTime();
        }
        // Called on every alarm; the tracker decides whether a batch is due.
        Tracker.getInstance().scheduleLogSend();
        NotificationCenter.getInstance().notify(ALARM_EVENT);
    }
}
