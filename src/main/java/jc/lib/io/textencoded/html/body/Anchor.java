/*
 * Anchor (a) element that takes any parent; it passes InlineActions.NONE and opens the tag with
 * the given options.
 */
package jc.lib.io.textencoded.html.body;

import jc.lib.io.textencoded.html.enums.InlineActions;
import jc.lib.io.textencoded.html.util.FreeHtmlObj;
import jc.lib.io.textencoded.html.util.HtmlIntf;

public class Anchor<TParent extends HtmlIntf<?>> extends FreeHtmlObj<TParent> {

	@SuppressWarnings("unchecked")
	public Anchor(TParent pParent, String... pOptions) {
		super(pParent, "a", InlineActions.NONE);
		start(pOptions);
	}
}
