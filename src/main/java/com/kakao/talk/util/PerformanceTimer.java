/*
 * Named wall-clock timers in one static map: start records a start time under a key, stop an end
 * time, and report logs the difference and removes the key. Every method does nothing unless
 * ServerConfig.loggingEnabled is set, and the key-taking methods ignore null keys.
 */
package com.kakao.talk.util;

import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.log.AppLogger;

import java.util.Map;
import java.util.TreeMap;

public final class PerformanceTimer {
    private static Map timers = new TreeMap<>();

    public static void start(String key) {
        if (key != null && ServerConfig.loggingEnabled) {
            TimeSpan span = (TimeSpan) timers.get(key);
            if (span == null) {
                span = new TimeSpan();
                timers.put(key, span);
            }
            // Restarting an existing key reuses its span and overwrites only the start, leaving
            // any earlier end time.
            span.startMillis = System.currentTimeMillis();
        }
    }

    public static void stop(String key) {
        if (key != null && ServerConfig.loggingEnabled) {
            TimeSpan span = (TimeSpan) timers.get(key);
            if (span != null) {
                span.endMillis = System.currentTimeMillis();
            }
        }
    }

    public static void clearAll() {
        if (ServerConfig.loggingEnabled) {
            timers.clear();
        }
    }

    public static void report(String key) {
        if (key != null && ServerConfig.loggingEnabled) {
            TimeSpan span = (TimeSpan) timers.get(key);
            if (span != null) {
                long elapsed = -1;
                // A zero start or end means that mark was never set, so -1 is logged; e.g. start
                // at 1000 and stop at 1450 logs 450.
                if (!(span.startMillis == 0 || span.endMillis == 0)) {
                    elapsed = span.endMillis - span.startMillis;
                }
                AppLogger.debug("Loco", false, "Key: %s, Ellapsed: %s", new Object[]{key, Long.valueOf(elapsed)});
                timers.remove(key);
            }
        }
    }
}
