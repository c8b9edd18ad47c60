/*
 * Closes the timeslot given by closeTimeslotId, saves it and sends the browser back to the last
 * registered view. It runs only after a passed login check.
 */
package jc.io.net.http.kitten.pages.impl.projectmanager;

import jc.io.net.http.kitten.JcHttpKitten;
import jc.io.net.http.kitten.pages.KittenPageIf;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.TimeSlot;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.UProject;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.USession;
import jc.io.net.http.kitten.tools.config.VHost;
import jc.lib.io.textencoded.http.server3.exchange.request.JcHttpRequest;
import jc.lib.io.textencoded.http.server3.exchange.response.JcHttpResponse;

public class Timeslot_Close implements KittenPageIf {

	@Override
	public boolean handleRequest(JcHttpKitten pKitten, JcHttpRequest pRequest, JcHttpResponse pResponse, VHost pVhost) throws Exception {
		if (!USession.ensureLoggedin(pKitten, pRequest, pResponse, pVhost)) return true;

		// A missing or unreadable parameter gives 0, which is looked up like any other id.
		final int id = pRequest.getParameters().getValue("closeTimeslotId").toInt(0);
		final TimeSlot timeslot = UProject.sPA.loadInstance(TimeSlot.class, id);
		// throwErr always throws, so a null slot never reaches close.
		if (timeslot == null) KittenPageIf.throwErr(pResponse, "No TimeSlot exists with ID '" + id + "'");

		timeslot.close();
		UProject.sPA.save(timeslot);

		Index.redirectToLastView(pResponse);
		return true;
	}
}
