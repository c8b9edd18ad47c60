package jc.lib.io.textencoded.html;

public class JcUHtml {
	/**
	 * Turns text into HTML/XHTML that shows it as it is: &amp; &lt; &gt; &quot; &#39;.
	 */
	public static String escapeHTML(final String pText) {
		final StringBuilder sb = new StringBuilder(pText.length() + 16);
		for (final char c : pText.toCharArray()) {
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
