/*
 * Shared date formats and calendar lookups; each lookup copies the Date into a fresh default-zone
 * Calendar before reading a field.
 */
package jc.lib.lang.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class JcUDate {

	/** Sortable time stamp, like 2019-06-17 13:05:09.123 */
	public static final SimpleDateFormat	SCIENTIFIC			= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	public static final SimpleDateFormat	GERMAN_DATE_FORMAT	= new SimpleDateFormat("dd.MM.yyyy");

	private static Calendar toCalendar(final Date pDate) {
		final Calendar cal = Calendar.getInstance();
		cal.setTime(pDate);
		return cal;
	}

	public static int getYear(final Date pDate) {
		return toCalendar(pDate).get(Calendar.YEAR);
	}

	/** 1 for January to March, ..., 4 for October to December */
	public static int getQuarter(final Date pDate) {
		// Calendar months count from 0, so May (4) gives 4 / 3 + 1 = 2.
		return toCalendar(pDate).get(Calendar.MONTH) / 3 + 1;
	}
}
