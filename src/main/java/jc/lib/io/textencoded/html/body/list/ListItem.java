/*
 * Opens an li tag with its options as soon as it is built; DText writes text inside it and returns
 * the parent.
 */
package jc.lib.io.textencoded.html.body.list;

import jc.lib.io.textencoded.html.defaults.DText;
import jc.lib.io.textencoded.html.util.HtmlIntf;
import jc.lib.io.textencoded.html.util.HtmlObj;

public class ListItem<TParent extends HtmlIntf<?>> extends HtmlObj<TParent> implements DText<TParent> {

	public ListItem(final TParent pParent, final String... pOptions) {
		super(pParent, "li");
		start(pOptions);
	}
}
