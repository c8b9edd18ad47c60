package jc.lib.io.textencoded.html.body.descriptionlist;

import jc.lib.io.textencoded.html.util.HtmlIntf;
import jc.lib.io.textencoded.html.util.HtmlObj;

public class DescriptionList<TParent extends HtmlIntf<?>> extends HtmlObj<TParent> {

	public DescriptionList(TParent pParent, String... pOptions) {
		super(pParent, "dl");
		start(pOptions);
	}

	/**
	 * An item starts with its term (dt); its description follows as new Description<>(this). Items
	 * take this list as parent, so chaining returns to it.
	 */
	public Term<DescriptionList<TParent>> item(String... pOptions) {
		return new Term<>(this, pOptions);
	}
}
