package jc.lib.io.textencoded.html.body.descriptionlist;

import jc.lib.io.textencoded.html.body.list.ListItem;
import jc.lib.io.textencoded.html.util.HtmlIntf;
import jc.lib.io.textencoded.html.util.HtmlObj;

public class DescriptionList<TParent extends HtmlIntf<?>> extends HtmlObj<TParent> {

	public DescriptionList(TParent pParent, String... pOptions) {
		super(pParent, "dl");
		start(pOptions);
	}

	/**
	 * Items take this list as parent, so chaining returns to it.
	 */
	public ListItem<DescriptionList<TParent>> item(String... pOptions) {
		return new ListItem<>(this, pOptions);
	}
}
