/*
 * Serves the page /PluginManager. It reads the address-to-page map and the file-load map from the
 * PagesManager that pKitten.getPluginManager returns, builds an HTML table with JcHtmlBuilder, and
 * writes it as an OK HTML response.
 */
package jc.io.net.http.kitten.plugins;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import jc.io.net.http.kitten.JcHttpKitten;
import jc.io.net.http.kitten.pages.KittenPageIf;
import jc.io.net.http.kitten.pages.PageConfig;
import jc.io.net.http.kitten.pages.PagesManager;
import jc.io.net.http.kitten.pages.impl.JcHtmlBuilder;
import jc.io.net.http.kitten.tools.config.VHost;
import jc.lib.io.textencoded.http.server3.exchange.request.JcHttpRequest;
import jc.lib.io.textencoded.http.server3.exchange.response.JcHttpResponse;

/**
 * The built in page: lists the registered addresses with their source files, then the files that did not load (not pages, or failed).
 */
public class PluginManager implements KittenPageIf {

	@Override public String[] getHandledPages() {
		return new String[] { "/PluginManager" };
	}

	@Override public boolean handleRequest(final JcHttpKitten pKitten, final JcHttpRequest pRequest, final JcHttpResponse pResponse, final VHost pVHost) throws Exception {
		final PagesManager pm = pKitten.getPluginManager();
		final JcHtmlBuilder html = new JcHtmlBuilder();
		html.addH1("Plugin Manager");
		html.addTableStart("border='1'");
		html.addTableHeader("Address", "Source file", "Loaded");
		// Copying into a TreeMap lists the addresses in sorted order, whatever order the manager's
		// own map keeps.
		for (final Map.Entry<String, PageConfig> e : new TreeMap<>(pm.getAddress2PluginMap()).entrySet()) {
			final File f = e.getValue().getSourceFile();
			// A page config with no source file is shown as built in; the address serves as both
			// the link target and the link text.
			html.addTableRow("<a href='" + e.getKey() + "'>" + e.getKey() + "</a>", f == null ? "(built in)" : f.toString(), "OK");
		}
		// Only files whose loaded flag is false get a row here, sorted by path and with an empty
		// address cell.
		for (final Map.Entry<File, Boolean> e : new TreeMap<>(pm.getFileLoadedMap()).entrySet())
			if (!e.getValue().booleanValue()) html.addTableRow("", e.getKey().toString(), "no");
		html.addTableEnd();
		pResponse.write_setOk_setHtml(html.toString());
		return true;
	}

}
