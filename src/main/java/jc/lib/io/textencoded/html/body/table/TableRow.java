/*
 * Opens a tr tag as soon as it is built; cell adds a td with this row as its parent, so the cell's
 * text call returns the row for the next cell.
 */
package jc.lib.io.textencoded.html.body.table;

import jc.lib.io.textencoded.html.util.HtmlIntf;
import jc.lib.io.textencoded.html.util.HtmlObj;

public class TableRow<TParent extends HtmlIntf<?>> extends HtmlObj<TParent> {

	public TableRow(final TParent pParent, final String... pOptions) {
		super(pParent, "tr");
		start(pOptions);
	}

	public TableCell<TableRow<TParent>> cell(final String... pOptions) {
		return new TableCell<>(this, pOptions);
	}
}
