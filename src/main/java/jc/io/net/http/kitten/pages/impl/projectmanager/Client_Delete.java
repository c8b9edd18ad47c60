/*
 * Deletes a client after a login check, a typed confirmation code and a check that no bill refers
 * to the client, then redirects to the last registered list view. Any failed check throws, so
 * nothing is deleted in that case.
 */
package jc.io.net.http.kitten.pages.impl.projectmanager;

import java.util.ArrayList;

import jc.io.net.http.kitten.JcHttpKitten;
import jc.io.net.http.kitten.pages.KittenPageIf;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.Bill;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.Client;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.UProject;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.USession;
import jc.io.net.http.kitten.tools.config.VHost;
import jc.lib.io.textencoded.http.server3.exchange.request.JcHttpRequest;
import jc.lib.io.textencoded.http.server3.exchange.response.JcHttpResponse;
import jc.lib.lang.string.JcUString;

public class Client_Delete implements KittenPageIf {

	@Override
	public boolean handleRequest(JcHttpKitten pKitten, JcHttpRequest pRequest, JcHttpResponse pResponse, VHost pVhost) throws Exception {
		if (!USession.ensureLoggedin(pKitten, pRequest, pResponse, pVhost)) return true;

		// itemId and deleteConfirmation are the field names of the delete form on Client_Edit;
		// they must stay in step with it.
		final int clientId = pRequest.getParameters().getValue("itemId").toInt();

		final String deleteConfirmation = pRequest.getParameters().getValue("deleteConfirmation").toString();
		// The code must match exactly. Client_Edit pre-fills "-", so an untouched form always
		// fails here.
		if (!JcUString.equals(deleteConfirmation, "delete0123")) throw new IllegalArgumentException("Wrong delete confirmation code!");

		final Client client = UProject.sPA.loadInstance(Client.class, clientId);

		// clientId is an int, so the concatenated clause holds only digits.
		final ArrayList<Bill> bills = UProject.sPA.loadInstances(Bill.class, "WHERE mclient="+clientId);
		// This runs before the delete, so a client is never removed while bills still point at it.
		if(bills!=null && bills.size()>0)
			throw new IllegalAccessError("Cannot remove Client! Client still has Bills!");
		
		UProject.sPA.delete(client);

		Index.redirectToLastView(pResponse);
		return true;
	}

}
