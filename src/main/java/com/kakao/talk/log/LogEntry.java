/*
 * Holds one history entry for AppLogger.entries; toString renders the month-day and 24-hour time,
 * the short level name from AppLogger.getLevelName, and the message.
 */
package com.kakao.talk.log;

import android.text.format.DateFormat;

public final class LogEntry {
    public long timestamp;
    public int level;
    public String message;

    public LogEntry(long timestamp, int level, String message) {
        this.timestamp = timestamp;
        this.level = level;
        this.message = message;
    }

    @Override
    public final String toString() {
        return String.format("%s %s %s", DateFormat.format("MM-dd kk:mm:ss", timestamp), AppLogger.getLevelName(level), message);
    }

}
