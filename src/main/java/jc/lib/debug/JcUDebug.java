/*
 * Keeps a process-wide debug flag that is false until parseMainParamsForDebug sets it from an
 * exact "-debug" argument.
 */
package jc.lib.debug;

import java.util.Arrays;

public class JcUDebug {

	private static boolean sEnabled;

	/**
	 * The argument "-debug" turns debugging on.
	 */
	public static void parseMainParamsForDebug(final String[] pArgs) {
		sEnabled = Arrays.asList(pArgs).contains("-debug");
	}

	public static boolean isEnabled() {
		return sEnabled;
	}

}
