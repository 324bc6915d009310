/*
 * Holds statically built date formats and one shared calendar, and turns a millisecond duration
 * into clock text such as "1:01:05" or "01:05". formatDuration clears and refills one static
 * StringBuilder on each call.
 */
package com.kakao.talk.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public final class DurationFormatter {
    public static DateFormat dayMonthYearFormat;
    private static StringBuilder buffer;
    public static Calendar calendar;
    public static DateFormat compactDateTimeFormat;
    public static DateFormat dateTimeFormat;
    public static DateFormat dateTimeMillisFormat;
    public static DateFormat hourMinuteSecondFormat;
    public static DateFormat minuteSecondFormat;
    public static DateFormat shortDateFormat;
    public static DateFormat shortDateTimeFormatStrict;
    public static DateFormat shortDateTimeMillisFormatStrict;
    public static DateFormat timeFormat;
    public static DateFormat timeFormatStrict;

    static {
        dayMonthYearFormat = new SimpleDateFormat("dd/MM/yyyy");
        timeFormat = new SimpleDateFormat("H:mm:ss");
        dateTimeFormat = new SimpleDateFormat("d/M/yyyy H:mm:ss");
        dateTimeMillisFormat = new SimpleDateFormat("d/M/yy H:mm:ss.SSS");
        shortDateFormat = new SimpleDateFormat("d/M/yy");
        timeFormatStrict = new SimpleDateFormat("H:mm:ss");
        shortDateTimeFormatStrict = new SimpleDateFormat("d/M/yy H:mm:ss");
        shortDateTimeMillisFormatStrict = new SimpleDateFormat("d/M/yy H:mm:ss.SSS");
        // kk is the 1-24 hour field, unlike H (0-23) in the other patterns.
        compactDateTimeFormat = new SimpleDateFormat("yyyyMMddkkmmss");
        minuteSecondFormat = new SimpleDateFormat("mm:ss");
        hourMinuteSecondFormat = new SimpleDateFormat("HH:mm:ss");
        calendar = new GregorianCalendar();
        // Only these three formats reject out-of-range fields when parsing; the others keep
        // SimpleDateFormat's default lenient parsing.
        shortDateFormat.setLenient(false);
        timeFormatStrict.setLenient(false);
        shortDateTimeFormatStrict.setLenient(false);
        buffer = new StringBuilder();
    }

    public static String formatDuration(long duration) {
        // Days are dropped because the remainder by one day keeps only the part under a day, e.g.
        // 90,065,000 ms (1 day 1 h 1 min 5 s) gives hours 1.
        int hours = ((int) (duration % 86400000L)) / 3600000;
        int minutes = ((int) (duration % 3600000L)) / 60000;
        int seconds = ((int) (duration % 60000L)) / 1000;
        // Empties the shared buffer of the previous call's text.
        buffer.delete(0, buffer.length());
        // Hours appear only when non-zero and are not padded, so 3,665,000 ms yields "1:01:05"
        // while 65,000 ms yields "01:05".
        if (hours > 0) {
            buffer.append(hours).append(":");
        }
        buffer.append(String.format("%02d", new Object[]{Integer.valueOf(minutes)})).append(":").append(String.format("%02d", new Object[]{Integer.valueOf(seconds)}));
        return buffer.toString();
    }
}
