/*
 * Writes an HTML page that links, in sorted order, every address of the plugin manager's map fully
 * matching the regular expression, each labelled with itself. The request is always reported as
 * handled.
 */
package jc.io.net.http.kitten.pages.impl;

import java.util.TreeSet;

import jc.io.net.http.kitten.JcHttpKitten;
import jc.lib.io.textencoded.http.server3.exchange.response.JcHttpResponse;

/**
 * Table of contents: links to the registered addresses that match a pattern.
 */
public class TOC {

	public static boolean handleTOC(final JcHttpKitten pKitten, final JcHttpResponse pResponse, final String pAddressPattern) {
		final JcHtmlBuilder html = new JcHtmlBuilder();
		html.addH1("Pages " + pAddressPattern);
		// The TreeSet copies the keys and sorts them alphabetically.
		for (final String adr : new TreeSet<>(pKitten.getPluginManager().getAddress2PluginMap().keySet()))
			if (adr.matches(pAddressPattern)) {
				html.addAnchor(adr, adr);
				html.addBR();
			}
		pResponse.write_setOk_setHtml(html.toString());
		return true;
	}

}
