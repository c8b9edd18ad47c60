package jc.lib.io.textencoded.html.util;

/**
 * What a node of the HTML tree offers to its children.
 */
public interface HtmlIntf<TParent extends HtmlIntf<?>> {
	HtmlObj<?> root();
	int getDepth();
	String indent();
	TParent getParent();
}
