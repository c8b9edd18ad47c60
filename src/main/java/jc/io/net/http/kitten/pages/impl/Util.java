/*
 * Shared date, time and number formatters for the page classes, plus a date helper that accepts
 * null.
 */
package jc.io.net.http.kitten.pages.impl;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Util {

	public static final SimpleDateFormat	DATEFORMAT			= new SimpleDateFormat("yyyy.MM.dd (EEE)");
	public static final SimpleDateFormat	DATEFORMAT_NWD		= new SimpleDateFormat("dd.MM.yy");
	public static final SimpleDateFormat	TIMEFORMAT			= new SimpleDateFormat("HH:mm");

	public static final DecimalFormat	DECIMALFORMAT;
	static {
		// The "#.##" pattern prints at most two fraction digits and drops trailing zeros, so 2.0
		// formats as "2"; a copy of the symbols with a space as grouping separator is then
		// installed.
		DecimalFormat df = new DecimalFormat("#.##");
		DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
		dfs.setGroupingSeparator(' ');
		df.setDecimalFormatSymbols(dfs);
		DECIMALFORMAT = df;
	}

	/**
	 * Returns an empty string for null, so callers can put unset dates straight into output.
	 */
	public static String asDate(Date pDate) {
		if (pDate == null) {
			return "";
		}
		return DATEFORMAT.format(pDate);
	}
}
