/*
 * Div element usable under any parent; the tag opens with the given options on construction.
 */
package jc.lib.io.textencoded.html.body;

import jc.lib.io.textencoded.html.util.FreeHtmlObj;
import jc.lib.io.textencoded.html.util.HtmlIntf;

public class Div<TParent extends HtmlIntf<?>> extends FreeHtmlObj<TParent> {

	public Div(TParent pParent, String... pOptions) {
		super(pParent, "div");
		start(pOptions);
	}
}
