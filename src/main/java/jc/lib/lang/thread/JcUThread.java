package jc.lib.lang.thread;

public class JcUThread {

	/**
	 * Sleeps without throwing; an interrupt ends the sleep early and stays set.
	 */
	public static void sleep(final long pMillis) {
		try {
			Thread.sleep(pMillis);
		} catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Uncaught exceptions of every thread are printed with the thread's name.
	 */
	public static void registerUncaughtExceptionHandler() {
		Thread.setDefaultUncaughtExceptionHandler((pThread, pThrowable) -> {
			System.err.println("Uncaught exception in thread " + pThread.getName() + ":");
			pThrowable.printStackTrace();
		});
	}

	/**
	 * Prints the calling method, e.g. "PagesManager.loadPages()", and a line break.
	 */
	public static void printHereNL() {
		final StackTraceElement e = Thread.currentThread().getStackTrace()[2];
		final String c = e.getClassName();
		System.out.println(c.substring(c.lastIndexOf('.') + 1) + "." + e.getMethodName() + "()");
	}
}
