package jc.lib.lang.string;

import java.util.Objects;

public class JcUString {

	/**
	 * True for a non-null text that holds more than whitespace.
	 */
	public static boolean isValid(final String pString) {
		return pString != null && !pString.trim().isEmpty();
	}

	public static String toValidString(final String pString) {
		return pString == null ? "" : pString;
	}

	public static boolean equals(final String pString1, final String pString2) {
		return Objects.equals(pString1, pString2);
	}

	/**
	 * Null sorts first.
	 */
	public static int compareTo(final String pString1, final String pString2, final boolean pCaseSensitive) {
		if (pString1 == null || pString2 == null) return pString1 == pString2 ? 0 : pString1 == null ? -1 : 1;
		return pCaseSensitive ? pString1.compareTo(pString2) : pString1.compareToIgnoreCase(pString2);
	}

	/**
	 * pString repeated pCount times; a count below 1 gives "".
	 */
	public static String createString(final String pString, final int pCount) {
		return pCount < 1 ? "" : pString.repeat(pCount);
	}

	/**
	 * The text between the first pStart and the next pEnd after it.
	 */
	public static String getBetween(final String pString, final String pStart, final String pEnd) {
		final int start = pString.indexOf(pStart) + pStart.length();
		return pString.substring(start, pString.indexOf(pEnd, start));
	}

	/**
	 * The text after the first pSeparator.
	 */
	public static String right(final String pString, final String pSeparator) {
		return pString.substring(pString.indexOf(pSeparator) + pSeparator.length());
	}

	/**
	 * Removes pTrim from the start, once or as often as it repeats.
	 */
	public static String trimLeft(final String pString, final String pTrim, final boolean pRepeatedly, final boolean pIgnoreCase) {
		String ret = pString;
		while (ret.regionMatches(pIgnoreCase, 0, pTrim, 0, pTrim.length()) && pTrim.length() > 0) {
			ret = ret.substring(pTrim.length());
			if (!pRepeatedly) break;
		}
		return ret;
	}

	/**
	 * "IN_BILLING" gives "InBilling": each word capitalized, separators dropped.
	 */
	public static String toCamelCase(final String pString) {
		final StringBuilder sb = new StringBuilder();
		for (final String word : pString.split("[_\\s]+"))
			if (!word.isEmpty()) sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1).toLowerCase());
		return sb.toString();
	}

	public static String[] toLines(final String pString) {
		return pString.split("\\r?\\n|\\r");
	}
}
