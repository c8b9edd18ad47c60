/*
 * Term (dt) that starts a description list item; it gets text methods from DText and opens on
 * construction.
 */
package jc.lib.io.textencoded.html.body.descriptionlist;

import jc.lib.io.textencoded.html.defaults.DText;
import jc.lib.io.textencoded.html.util.HtmlIntf;
import jc.lib.io.textencoded.html.util.HtmlObj;

public class Term<TParent extends HtmlIntf<?>> extends HtmlObj<TParent> implements DText<TParent> {

	public Term(TParent pParent, String... pOptions) {
		super(pParent, "dt");
		start(pOptions);
	}
}
