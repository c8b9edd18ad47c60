package jc.lib.lang.app;

/**
 * The running application's name, once it has registered it.
 */
public class JcUApp {
	private static String sAppName = null;

	public static void register(final String pAppName) {
		sAppName = pAppName;
	}

	public static boolean isAppRegistered() {
		return sAppName != null;
	}

	public static String getDefaultDialogTitle() {
		return sAppName;
	}
}
