package jc.lib.io.textencoded.http.server3.exchange.request;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import jc.lib.lang.variable.JcVariable;

public class JcHttpParameters {

	private final HashMap<String, ArrayList<String>> mValues = new HashMap<>();

	/**
	 * Adds the pairs of a raw (still URL-encoded) "a=1&b=2" text. A name without "=" gets the empty string.
	 */
	void parse(final String pRaw) {
		if (pRaw == null || pRaw.isEmpty()) return;
		for (final String pair : pRaw.split("&")) {
			if (pair.isEmpty()) continue;
			final int eq = pair.indexOf('=');
			final String name = decode(eq < 0 ? pair : pair.substring(0, eq));
			final String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
			this.mValues.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
		}
	}

	private static String decode(final String pText) {
		return URLDecoder.decode(pText, StandardCharsets.UTF_8);
	}

	/**
	 * A missing name gives a variable holding null; a name given several times gives all its values.
	 */
	public JcVariable getValue(final String pName) {
		final ArrayList<String> values = this.mValues.get(pName);
		if (values == null) return new JcVariable((Object) null);
		if (values.size() == 1) return new JcVariable(values.get(0));
		return new JcVariable(values.toArray(new String[0]));
	}

}
