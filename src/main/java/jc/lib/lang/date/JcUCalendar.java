package jc.lib.lang.date;

import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

public class JcUCalendar {

	private static final int[] FIELDS = { Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND };

	/**
	 * Changes the date field by field: null keeps a field, "+n" or "-n" adds to it, a plain number sets it (months
	 * count from 1, as written on a date). Fields are applied from year down to millisecond.
	 */
	public static Calendar modifyDate(final Date pDate, final String pYear, final String pMonth, final String pDay, final String pHour, final String pMinute, final String pSecond, final String pMillisecond) {
		final Calendar cal = Calendar.getInstance();
		cal.setTime(pDate);
		final String[] values = { pYear, pMonth, pDay, pHour, pMinute, pSecond, pMillisecond };
		for (int i = 0; i < FIELDS.length; i++) {
			final String v = values[i] == null ? null : values[i].trim();
			if (v == null || v.isEmpty()) continue;
			final int n = Integer.parseInt(v.startsWith("+") ? v.substring(1) : v);
			if (v.startsWith("+") || v.startsWith("-")) cal.add(FIELDS[i], n);
			else cal.set(FIELDS[i], FIELDS[i] == Calendar.MONTH ? n - 1 : n);
		}
		return cal;
	}

	/**
	 * The time from start to end, negative when the end lies before the start; zero when either is missing (a slot
	 * still open).
	 */
	public static Duration dates2duration(final Date pStart, final Date pEnd) {
		if (pStart == null || pEnd == null) return Duration.ZERO;
		return Duration.ofMillis(pEnd.getTime() - pStart.getTime());
	}
}
