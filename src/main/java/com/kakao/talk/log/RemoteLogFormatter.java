/*
 * Formats records for the remote socket handler. Records at Level.OFF, such as the first-mark
 * record, pass through unchanged; all others get the bracketed dateFormat time and the levelTag
 * prefix, e.g. "[W] ".
 */
package com.kakao.talk.log;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

final class RemoteLogFormatter extends SimpleFormatter {
    @Override public String format(LogRecord record) {
        String format;
        if (record.getLevel() == Level.OFF) {
            format = record.getMessage();
        } else {
            long timeMillis = record.getMillis();
            format = AppLogger.dateFormat.format(new Date(timeMillis)) + AppLogger.levelTag(record.getLevel()) + record.getMessage();
        }
        return format;

    }
}
