/*
 * Description (dd) of a description list item; its text methods come from DText, and the tag opens
 * with the options on construction.
 */
package jc.lib.io.textencoded.html.body.descriptionlist;

import jc.lib.io.textencoded.html.defaults.DText;
import jc.lib.io.textencoded.html.util.HtmlIntf;
import jc.lib.io.textencoded.html.util.HtmlObj;

public class Description<TParent extends HtmlIntf<?>> extends HtmlObj<TParent> implements DText<TParent> {

	public Description(TParent pParent, String... pOptions) {
		super(pParent, "dd");
		start(pOptions);
	}
}
