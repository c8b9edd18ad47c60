package jc.lib.io.textencoded.html.defaults;

import jc.lib.io.textencoded.html.util.HtmlIntf;

/**
 * Element that holds text.
 */
public interface DText<TParent extends HtmlIntf<?>> extends HtmlIntf<TParent> {
	/**
	 * Writes the text (as markup, not escaped) on its own line one level below this element and
	 * returns the parent, so that the next sibling can be chained.
	 */
	default TParent text(final String pText) {
		root().append(indent() + "\t" + pText + "\n");
		return getParent();
	}
}
