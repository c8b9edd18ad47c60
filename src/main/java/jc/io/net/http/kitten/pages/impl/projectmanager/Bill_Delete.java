/*
 * Deletes a bill after a logged-in user submits the delete form from Bill_Edit with the bill id
 * and a typed confirmation text. The deletion is refused while any TimeSlot still refers to the
 * bill through its mbillid column. On success the browser is sent back to the last registered
 * view.
 */
package jc.io.net.http.kitten.pages.impl.projectmanager;

import java.util.ArrayList;

import jc.io.net.http.kitten.JcHttpKitten;
import jc.io.net.http.kitten.pages.KittenPageIf;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.Bill;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.TimeSlot;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.UProject;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.USession;
import jc.io.net.http.kitten.tools.config.VHost;
import jc.lib.io.textencoded.http.server3.exchange.request.JcHttpRequest;
import jc.lib.io.textencoded.http.server3.exchange.response.JcHttpResponse;
import jc.lib.lang.string.JcUString;

public class Bill_Delete implements KittenPageIf {

	@Override public boolean handleRequest(JcHttpKitten pKitten, JcHttpRequest pRequest, JcHttpResponse pResponse, VHost pVhost) throws Exception {

		// When ensureLoggedin reports false, the request still counts as handled (true) and
		// nothing is deleted.
		if (!USession.ensureLoggedin(pKitten, pRequest, pResponse, pVhost))
			return true;

		//PARAMS
		final int			billId				= pRequest.getParameters().getValue("itemId").toInt();
		final String		deleteConfirmation	= pRequest.getParameters().getValue("deleteConfirmation").toString();

		//CHECKS
		if (!JcUString.equals(deleteConfirmation, "delete0123"))
			throw new IllegalArgumentException("Wrong delete confirmation code!");

		//DELETE 
		final Bill bill = UProject.sPA.loadInstance(Bill.class, billId);
		final ArrayList<TimeSlot> timeslots = UProject.sPA.loadInstances(TimeSlot.class, "WHERE mbillid="+billId);
		// Slots have to be un-assigned first (Bill_Edit's Un-Assign form), so no slot keeps the id
		// of a removed bill.
		if (timeslots!=null && timeslots.size()>0)
			throw new IllegalAccessError("Cannot remove Bill! Bill still has TimeSlots!");
		UProject.sPA.delete(bill);

		Index.redirectToLastView(pResponse);

		return true;
	}
}
