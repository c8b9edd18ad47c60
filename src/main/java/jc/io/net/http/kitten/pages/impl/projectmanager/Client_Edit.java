/*
 * Renders the client form for a new client (clientId 0 or absent) or an existing one, posting to
 * Client_Save. A second form sends a delete request to Client_Delete. Field names here must match
 * the parameters those two pages read.
 */
package jc.io.net.http.kitten.pages.impl.projectmanager;

import jc.io.net.http.kitten.JcHttpKitten;
import jc.io.net.http.kitten.pages.KittenPageIf;
import jc.io.net.http.kitten.pages.impl.JcHtmlBuilder;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.Client;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.UProject;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.USession;
import jc.io.net.http.kitten.tools.config.VHost;
import jc.lib.io.textencoded.http.server3.exchange.request.JcHttpRequest;
import jc.lib.io.textencoded.http.server3.exchange.response.JcHttpResponse;

public class Client_Edit implements KittenPageIf {
	@Override
	public boolean handleRequest(JcHttpKitten pKitten, JcHttpRequest pRequest, JcHttpResponse pResponse, VHost pVhost) throws Exception {
		if (!USession.ensureLoggedin(pKitten, pRequest, pResponse, pVhost)) return true;

		// A missing clientId becomes 0, which Client_Save treats as "create new".
		final int clientId = pRequest.getParameters().getValue("clientId").toInt(0);
		// This may be null for id 0 or an unknown id; the fields below then fall back to empty
		// strings.
		final Client client = UProject.sPA.loadInstance(Client.class, clientId);

		final JcHtmlBuilder html = new JcHtmlBuilder();
		Index.printMenu(html);
		html.addH1("Client");
		html.addForm(KittenPageIf.getLinkTo(Client_Save.class));
		html.addTableStart("border='1'");
		
		// The field is locked but still submitted, so Client_Save gets the id back. An id of 0
		// stays 0 and creates a new client.
		html.addTableRow("ID", JcHtmlBuilder.getInput_Text_Locked("clientId", clientId+""));
		html.addTableRow("Short Name", JcHtmlBuilder.getInput_Text("shortName", client == null ? "" : client.mShortName));
		html.addTableRow("Name", JcHtmlBuilder.getInput_Text("name", client == null ? "" : client.mName));
		html.addTableRow("Street", JcHtmlBuilder.getInput_Text("street", client == null ? "" : client.mStreet));
		html.addTableRow("City", JcHtmlBuilder.getInput_Text("city", client == null ? "" : client.mCity));
		
		html.addTableRow("", JcHtmlBuilder.getInput_Submit("Submit"));
		html.addTableEnd();
		html.addFormEnd();
		
		// Uses GET, with the id in a hidden itemId field, which is what Client_Delete reads.
		html.addForm(KittenPageIf.getLinkTo(Client_Delete.class),JcHtmlBuilder.FormSubmitType.GET);
		html.addH2("Delete Client:");
		html.add("Confirm by typing: delete0123");
		html.addInput_Hidden("itemId", ""+clientId);
		// Pre-filled with "-", so the full code must be typed before Client_Delete accepts the
		// request.
		html.addInput_Text("deleteConfirmation", "-");
		html.addInput_Submit("action", "Delete");
		html.addFormEnd();
		
		pResponse.write_setOk_setHtml(html.toString());
		return true;
	}
}
