/*
 * Stores a client from the Client_Edit form. It rejects a name already used by another client,
 * then creates a new client when the id is below 1 or loads the existing one. It copies the four
 * text fields onto that client, saves it and redirects to the last view.
 */
package jc.io.net.http.kitten.pages.impl.projectmanager;

import java.util.ArrayList;

import jc.io.net.http.kitten.JcHttpKitten;
import jc.io.net.http.kitten.pages.KittenPageIf;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.Client;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.UProject;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.USession;
import jc.io.net.http.kitten.tools.config.VHost;
import jc.lib.io.textencoded.http.server3.exchange.request.JcHttpRequest;
import jc.lib.io.textencoded.http.server3.exchange.response.JcHttpResponse;

public class Client_Save implements KittenPageIf {

	@Override
	public boolean handleRequest(JcHttpKitten pKitten, JcHttpRequest pRequest, JcHttpResponse pResponse, VHost pVhost) throws Exception {
		if (!USession.ensureLoggedin(pKitten, pRequest, pResponse, pVhost)) return true;

		final int clientId = pRequest.getParameters().getValue("clientId").toInt(0);
		final String shortName = pRequest.getParameters().getValue("shortName").toString();
		final String name = pRequest.getParameters().getValue("name").toString();
		final String street = pRequest.getParameters().getValue("street").toString();
		final String city = pRequest.getParameters().getValue("city").toString();

		// The client's own id is excluded, so re-saving unchanged data passes. For example, saving
		// client 5 named "Acme" ignores client 5 itself but fails if client 7 is also named
		// "Acme".
		final ArrayList<Client> instances = UProject.sPA.loadInstances(Client.class, " WHERE mname=? AND id<>?", name, clientId + "");
		if (instances != null && instances.size() > 0) throw new IllegalArgumentException("Name '" + name + "' already exists, use another one!");
		
		// An id of 0, from a missing value or the "create new" link, gives a fresh Client; any id
		// of 1 or more is loaded.
		final Client client = clientId < 1 ? new Client() : UProject.sPA.loadInstance(Client.class, clientId);
		client.mShortName = shortName;
		client.mName = name;
		client.mStreet = street;
		client.mCity = city;

		UProject.sPA.save(client);

		Index.redirectToLastView(pResponse);
		return true;
	}

}
