/*
 * Lists all clients in a table sorted by short name, with each id linking to Client_Edit. It
 * registers itself as the last view so that saves and deletes redirect back here. Each text cell
 * passes through escapeHtml before it goes into the page.
 */
package jc.io.net.http.kitten.pages.impl.projectmanager;

import java.util.ArrayList;

import jc.io.net.http.kitten.JcHttpKitten;
import jc.io.net.http.kitten.pages.KittenPageIf;
import jc.io.net.http.kitten.pages.impl.JcHtmlBuilder;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.Client;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.UProject;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.USession;
import jc.io.net.http.kitten.tools.config.VHost;
import jc.lib.io.textencoded.http.server3.exchange.request.JcHttpRequest;
import jc.lib.io.textencoded.http.server3.exchange.response.JcHttpResponse;
import jc.lib.lang.string.JcUString;

public class Clients_List implements KittenPageIf {

	@Override
	public boolean handleRequest(JcHttpKitten pKitten, JcHttpRequest pRequest, JcHttpResponse pResponse, VHost pVhost) throws Exception {
		if (!USession.ensureLoggedin(pKitten, pRequest, pResponse, pVhost)) return true;

		// This sets static state in Index, which redirectToLastView in Client_Save and
		// Client_Delete later reads.
		Index.registerLastView(this);

		final JcHtmlBuilder html = new JcHtmlBuilder();
		Index.printMenu(html);
		html.addH1("Clients");
		// clientId=0 makes Client_Edit show an empty form, which Client_Save stores as a new
		// client.
		html.addP(KittenPageIf.createAnchorTo(Client_Edit.class, "Create new Client", "?clientId=" + 0));

		final ArrayList<Client> clients = UProject.sPA.loadInstances(Client.class);
		// The list is sorted in place before any rows are added, so the table order follows it.
		clients.sort((p1, p2) -> JcUString.compareTo(p1.mShortName, p2.mShortName, false)); // sort short name: A-Z
		
		html.addTableStart("border='1'");
		html.addTableHeader("ID", "Short Name", "Name", "Street", "City");
		
		for (final Client c : clients) {
			final String editLink = KittenPageIf.createAnchorTo(Client_Edit.class, c.mId+"", "?clientId=" + c.mId);
			html.addTableRow(editLink, escapeHtml(c.mShortName), escapeHtml(c.mName), escapeHtml(c.mStreet), escapeHtml(c.mCity));
		}
		
		html.addTableEnd();
		pResponse.write_setOk_setHtml(html.toString());
		return true;
	}

	/**
	 * Replaces the five HTML-special characters with entities and copies all other characters
	 * unchanged; null stays null. For example, "A&B <x>" becomes "A&amp;B &lt;x&gt;".
	 */
	private static String escapeHtml(final String pText) {
		if (pText == null) return null;
		// The 16 extra chars leave room for a few entity expansions before the builder has to
		// grow.
		final StringBuilder sb = new StringBuilder(pText.length() + 16);
		for (int i = 0; i < pText.length(); i++) {
			final char c = pText.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	

	
}
