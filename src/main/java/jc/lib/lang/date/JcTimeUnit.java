package jc.lib.lang.date;

/**
 * Units a duration is split into by JcUDuration.formatDuration, each with its length and symbol.
 */
public enum JcTimeUnit {
	HOUR(60 * 60 * 1000L, "h"),
	MINUTE(60 * 1000L, "m"),

	;

	public final long	mMillis;
	public final String	mSymbol;

	private JcTimeUnit(final long pMillis, final String pSymbol) {
		this.mMillis = pMillis;
		this.mSymbol = pSymbol;
	}
}
