package jc.lib.io.textencoded.html.body.table;

import jc.lib.io.textencoded.html.util.HtmlIntf;
import jc.lib.io.textencoded.html.util.HtmlObj;

public class Table<TParent extends HtmlIntf<?>> extends HtmlObj<TParent> {

	public Table(final TParent pParent, final String... pOptions) {
		super(pParent, "table");
		start(pOptions);
	}

	/**
	 * Opening a row closes the previous row and its cells.
	 */
	public TableRow<HtmlIntf<TParent>> row(final String... pOptions) {
		return new TableRow<>(this, pOptions);
	}
}
