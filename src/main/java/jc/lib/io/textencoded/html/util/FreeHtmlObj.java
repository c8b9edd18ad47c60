/*
 * An element that can hold tables: table opens a table tag inside it with this object as parent.
 * The protected constructors pass the tag, and optionally its inline mode, on to HtmlObj.
 */
package jc.lib.io.textencoded.html.util;

import jc.lib.io.textencoded.html.body.table.Table;
import jc.lib.io.textencoded.html.enums.InlineActions;

/**
 * Node that may hold any content, such as tables.
 */
public class FreeHtmlObj<TParent extends HtmlIntf<?>> extends HtmlObj<TParent> {

	protected FreeHtmlObj(final TParent pParent, final String pTag, final InlineActions pInlineMode) {
		super(pParent, pTag, pInlineMode);
	}
	protected FreeHtmlObj(final TParent pParent, final String pTag) {
		super(pParent, pTag);
	}

	public Table<FreeHtmlObj<TParent>> table(final String... pOptions) {
		return new Table<>(this, pOptions);
	}
}
