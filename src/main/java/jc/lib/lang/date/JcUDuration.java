package jc.lib.lang.date;

import java.time.Duration;

public class JcUDuration {

	/**
	 * Splits the duration into the given units, largest first as given, e.g. 90 minutes with HOUR, MINUTE gives
	 * "1h 30m" and 65 minutes "1h 05m"; the last unit takes the truncated rest. A negative duration gets a leading "-". Null gives null.
	 */
	public static String formatDuration(final Duration pDuration, final JcTimeUnit... pUnits) {
		if (pDuration == null) return null;
		long rest = Math.abs(pDuration.toMillis());
		final StringBuilder sb = new StringBuilder(pDuration.isNegative() ? "-" : "");
		for (int i = 0; i < pUnits.length; i++) {
			final long val = rest / pUnits[i].mMillis;
			rest -= val * pUnits[i].mMillis;
			if (i > 0) sb.append(val < 10 ? " 0" : " ");
			sb.append(val).append(pUnits[i].mSymbol);
		}
		return sb.toString();
	}
}
