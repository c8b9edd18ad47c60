package jc.lib.io.textencoded.javascript;

import java.util.LinkedHashSet;

/**
 * Collects the scripts a page requires, each once, and puts them into the finished page.
 */
public class JcJavaScriptManager {
	private final LinkedHashSet<JScript> mRequired = new LinkedHashSet<>();

	public void require(final JScript pScript) {
		mRequired.add(pScript);
	}

	/**
	 * Puts one script element with all required scripts before "</head>", else before the last
	 * "</body>", else at the end. Without required scripts the text is returned as it is.
	 */
	public String insertInto(final String pHtml) {
		if (mRequired.isEmpty()) return pHtml;
		final StringBuilder sb = new StringBuilder("<script>\n");
		for (final JScript s : mRequired)
			sb.append(s.Script);
		sb.append("</script>\n");
		int at = pHtml.indexOf("</head>");
		if (at < 0) at = pHtml.lastIndexOf("</body>");
		if (at < 0) at = pHtml.length();
		return pHtml.substring(0, at) + sb + pHtml.substring(at);
	}
}
