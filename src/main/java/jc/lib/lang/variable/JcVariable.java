package jc.lib.lang.variable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One value, or several for a name given several times, with conversions. Empty text converts like
 * a missing value.
 */
public class JcVariable {
	/**
	 * The format of an html datetime-local input, used both ways.
	 */
	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm";

	private final Object	mValue;
	private final String[]	mValues;

	public JcVariable(final Object pValue) {
		mValue = pValue;
		mValues = pValue == null ? new String[0] : new String[] { pValue.toString() };
	}

	public JcVariable(final String[] pValues) {
		mValue = pValues == null || pValues.length < 1 ? null : pValues[0];
		mValues = pValues == null ? new String[0] : pValues;
	}

	public boolean isNull() {
		return mValue == null;
	}

	private String text() {
		return mValue == null ? null : mValue.toString().trim();
	}

	private boolean isEmpty() {
		return text() == null || text().isEmpty();
	}

	@Override
	public String toString() {
		return toString(null);
	}

	public String toString(final String pDefault) {
		return mValue == null ? pDefault : mValue.toString();
	}

	public String getString() {
		return toString();
	}

	public short getShort() {
		return mValue instanceof Number ? ((Number) mValue).shortValue() : Short.parseShort(text());
	}

	public String[] toStringArray() {
		return mValues;
	}

	public int toInt() {
		return Integer.parseInt(text());
	}

	/**
	 * Returns the default when the value is missing or no number.
	 */
	public int toInt(final int pDefault) {
		try {
			return toInt();
		} catch (final RuntimeException e) {
			return pDefault;
		}
	}

	public Long toLongR() {
		return isEmpty() ? null : Long.valueOf(text());
	}

	public Float toFloatR() {
		return isEmpty() ? null : Float.valueOf(text().replace(',', '.'));
	}

	/**
	 * "true", "on", "yes" and "1" are true, in any case.
	 */
	public boolean toBool() {
		final String t = text();
		return t != null && (t.equalsIgnoreCase("true") || t.equalsIgnoreCase("on") || t.equalsIgnoreCase("yes") || t.equals("1"));
	}

	public boolean toBool(final boolean pDefault) {
		return isEmpty() ? pDefault : toBool();
	}

	public Date toDate() throws ParseException {
		return isEmpty() ? null : new SimpleDateFormat(DATE_TIME_FORMAT).parse(text());
	}

	/**
	 * Resolves by name, else by ordinal.
	 */
	public <T extends Enum<T>> T toEnum(final Class<T> pClass) {
		if (isEmpty()) return null;
		final String t = text();
		for (final T e : pClass.getEnumConstants())
			if (e.name().equals(t)) return e;
		return pClass.getEnumConstants()[Integer.parseInt(t)];
	}
}
