/*
 * Body element whose parent is the JcHtmlBuilder root; it opens with the given options on
 * construction.
 */
package jc.lib.io.textencoded.html.body;

import jc.lib.io.textencoded.html.JcHtmlBuilder;
import jc.lib.io.textencoded.html.util.FreeHtmlObj;

public class Body extends FreeHtmlObj<JcHtmlBuilder> {

	public Body(JcHtmlBuilder pParent, String... pOptions) {
		super(pParent, "body");
		start(pOptions);
	}
}
