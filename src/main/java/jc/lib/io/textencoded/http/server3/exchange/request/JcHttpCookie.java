package jc.lib.io.textencoded.http.server3.exchange.request;

import java.util.List;

public class JcHttpCookie {

	private final List<String> mHeaders;

	public JcHttpCookie(final List<String> pCookieHeaders) {
		this.mHeaders = pCookieHeaders;
	}

	/**
	 * The value of the cookie named pTag as a number, null when it is not sent or not a number.
	 */
	public Long getSessionId(final String pTag) {
		if (this.mHeaders == null) return null;
		for (final String header : this.mHeaders) {
			for (final String pair : header.split(";")) {
				final int eq = pair.indexOf('=');
				if (eq < 0 || !pair.substring(0, eq).trim().equals(pTag)) continue;
				try {
					return Long.valueOf(pair.substring(eq + 1).trim());
				} catch (final NumberFormatException e) {
					return null;
				}
			}
		}
		return null;
	}

}
