/*
 * Root of a fluent HTML builder: it writes the doctype, opens the html element and hands itself to
 * Head and Body as their parent. toString closes the element and passes the collected text of the
 * root through the Script manager.
 */
package jc.lib.io.textencoded.html;

import jc.lib.io.textencoded.html.body.Body;
import jc.lib.io.textencoded.html.head.Head;
import jc.lib.io.textencoded.html.util.HtmlObj;
import jc.lib.io.textencoded.javascript.JcJavaScriptManager;
import jc.lib.lang.string.JcUString;

public class JcHtmlBuilder extends HtmlObj<JcHtmlBuilder> {

	public static String trimOptions(String... pOptions) {
		// Builds an attribute suffix with a leading space per option, e.g. ("id=a", "class=b")
		// gives " id=a class=b"; options that JcUString.isValid rejects are dropped.
		if (pOptions == null || pOptions.length < 1) return "";
		final StringBuilder sb = new StringBuilder();
		for (final String o : pOptions)
			if (JcUString.isValid(o)) {
				sb.append(" " + o);
			}
		return sb.toString();
	}

	public static String trimOptions(String pOptions) {
		return JcUString.isValid(pOptions) ? " " + pOptions.trim() : "";
	}

	public static String trimOptions(Object pCheck, String pInsertIfValid) {
		// Checks only pCheck for null; the inserted text itself is not validated.
		return pCheck != null ? " " + pInsertIfValid : "";
	}

	public JcHtmlBuilder() {
		super(null, "html");
		append("<!DOCTYPE html>\n");
		start();
	}

	public final JcJavaScriptManager Script = new JcJavaScriptManager();

	@Override
	public String toString() {
		end();
		return Script.insertInto(root().getAllText());
	}

	public Head head(String... pOptions) {
		return new Head(this, pOptions);
	}

	public Body body(String... pOptions) {
		return new Body(this, pOptions);
	}
}
