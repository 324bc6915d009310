package com.kakao.talk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.log.AppLogger;

import java.util.Locale;

/**
 * Configuration change: when the language changed, the cached theme resources (which hold
 * localised texts and images) are dropped.
 */
public class LocaleReceiver extends BroadcastReceiver {
    /**
     * The locale at construction; a broadcast with the same locale does nothing.
     */
    private Locale locale = Locale.getDefault();

    @Override
    public void onReceive(Context context, Intent intent) {
        Locale current = context.getResources().getConfiguration().locale;
        // A null locale is ignored. The stored locale is updated before the caches are cleared.
        if (current != null && !current.equals(locale)) {
            AppLogger.info("locale %s -> %s", locale, current);
            locale = current;
            ThemeManager.getInstance().clearCaches();
        }
    }
}
