/*
 * Opens a td tag with its options as soon as it is built; text from DText goes inside it and
 * returns the parent for chaining.
 */
package jc.lib.io.textencoded.html.body.table;

import jc.lib.io.textencoded.html.defaults.DText;
import jc.lib.io.textencoded.html.util.HtmlIntf;
import jc.lib.io.textencoded.html.util.HtmlObj;

public class TableCell<TParent extends HtmlIntf<?>> extends HtmlObj<TParent> implements DText<TParent> {

	public TableCell(final TParent pParent, final String... pOptions) {
		super(pParent, "td");
		start(pOptions);
	}
}
