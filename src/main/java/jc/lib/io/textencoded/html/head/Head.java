/*
 * The head element, a direct child of the JcHtmlBuilder root, opened with its options on
 * construction.
 */
package jc.lib.io.textencoded.html.head;

import jc.lib.io.textencoded.html.JcHtmlBuilder;
import jc.lib.io.textencoded.html.util.HtmlObj;

public class Head extends HtmlObj<JcHtmlBuilder> {

	public Head(final JcHtmlBuilder pParent, final String... pOptions) {
		super(pParent, "head");
		start(pOptions);
	}
}
