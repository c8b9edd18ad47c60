package jc.lib.lang.string.regex;

import java.util.regex.Pattern;

public class JcURegEx {

	/**
	 * True when the whole text matches; a null regex or text never matches.
	 */
	public static boolean matches(final String pRegEx, final String pText) {
		return pRegEx != null && pText != null && Pattern.matches(pRegEx, pText);
	}
}
