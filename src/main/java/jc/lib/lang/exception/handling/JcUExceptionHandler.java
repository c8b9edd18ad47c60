package jc.lib.lang.exception.handling;

public class JcUExceptionHandler {

	/**
	 * One line per exception in the cause chain: "class: message".
	 */
	public static String getNestedExceptions_simple(final Throwable pThrowable) {
		final StringBuilder sb = new StringBuilder();
		for (Throwable t = pThrowable; t != null; t = t.getCause() == t ? null : t.getCause())
			sb.append(sb.length() > 0 ? "\n" : "").append(t.getClass().getName()).append(": ").append(t.getLocalizedMessage());
		return sb.toString();
	}
}
