/*
 * Turns Unix timestamps, mostly int seconds and in one case long milliseconds, into display
 * strings using the default time zone and locale. It also provides a seeded random-number helper.
 * Every int-seconds method multiplies by 1000L, so the product is a long and cannot overflow int;
 * for example, 1000 seconds becomes 1,000,000 ms.
 */
package com.kakao.talk.util;

import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.orange.chaosland.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public final class TimeFormatUtils {
	private TimeFormatUtils() {
	}

	public static Calendar startOfDayCalendar(int timestamp) {
		final Calendar date = Calendar.getInstance();
		date.setTimeInMillis(timestamp * 1000L);
		// Moves the calendar back to midnight of the timestamp's local day by zeroing the hour,
		// minute and second.
		date.set(Calendar.HOUR_OF_DAY, 0);
		date.set(Calendar.MINUTE, 0);
		date.set(Calendar.SECOND, 0);
		return date;
	}

	public static String formatFullDate(int timestamp) {
		final Calendar date = Calendar.getInstance();
		date.setTimeInMillis(timestamp * 1000L);
		return formatCalendar(date);
	}

	public static String formatCalendar(Calendar date) {
		// Shows date, year and time on a 12-hour clock, formatted for the application's locale.
		return DateUtils.formatDateTime(GlobalApplication.getInstance(), date.getTimeInMillis(),
			DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_12HOUR);
	}

	public static String formatTimestamp(int timestamp) {
		return DateUtils.formatDateTime(GlobalApplication.getInstance(), timestamp * 1000L,
			DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_12HOUR | DateUtils.FORMAT_CAP_AMPM);
	}

	public static String formatChatDate(int timestamp) {
		// A zero or negative timestamp is treated as missing and gives an empty string.
		if (timestamp <= 0)
			return "";

		final Calendar nowCal = Calendar.getInstance();
		final Calendar yesterdayCal = Calendar.getInstance();

		yesterdayCal.add(Calendar.DATE, -1);
		yesterdayCal.set(Calendar.HOUR_OF_DAY, 0);
		yesterdayCal.set(Calendar.MINUTE, 0);
		yesterdayCal.set(Calendar.SECOND, 0);

		final Calendar chatCal = Calendar.getInstance();
		chatCal.setTimeInMillis(timestamp * 1000L);

		// Only year and day-of-year are compared. The same local day as now shows the time, the
		// day before shows the localized "yesterday" string, and any other day shows a two-digit
		// year with unpadded month and day.
		if (nowCal.get(Calendar.YEAR) == chatCal.get(Calendar.YEAR) && nowCal.get(Calendar.DAY_OF_YEAR) == chatCal.get(Calendar.DAY_OF_YEAR)) {
			return formatTimestamp(timestamp);
		} else if (yesterdayCal.get(Calendar.YEAR) == chatCal.get(Calendar.YEAR)
			&& yesterdayCal.get(Calendar.DAY_OF_YEAR) == chatCal.get(Calendar.DAY_OF_YEAR)) {
			return GlobalApplication.getInstance().getResources().getString(R.string.yesterday);
		} else {
			return DateFormat.format("yy. M. d.", chatCal).toString();
		}
	}

	public static String formatDateTimeMillis(long timeMillis) {
		Date date = new Date();
		date.setTime(timeMillis);
		return new SimpleDateFormat("yyyy-MM-dd h:mm a").format(date);
	}

	public static String formatDate(long timeSeconds, boolean canShowTime) {
		Date date = new Date();
		// The input is in seconds and is multiplied by 1000L for Date. A true canShowTime adds
		// 24-hour hours and minutes after the date.
		date.setTime(timeSeconds * 1000L);
		SimpleDateFormat simpleDateFormat;

		if (canShowTime) {
			simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd. HH:mm");
		} else {
			simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd.");
		}

		return simpleDateFormat.format(date);
	}

	public static long randomInRange(long seed, long start, long size) {
		// The first long from a Random seeded with seed is masked to its low 32 bits, making it
		// non-negative, then reduced by size and shifted by start. For example, masked 10, size 3
		// and start 5 give 10 % 3 + 5 = 6. A size of 0 throws ArithmeticException.
		return (new Random(seed).nextLong() & 0x00000000FFFFFFFFL) % size + start;
	}

}
