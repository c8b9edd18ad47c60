/*
 * Shows the edit page for one bill; a billId of 0 or a missing billId means a new bill. The main
 * form sends every bill field to Bill_Save. Below it, the bill's assigned timeslots are listed by
 * project with checkboxes inside a GET form to Projects_Billing, whose button sends billId 0 with
 * the action assignToBill-CLOSED. A delete form for Bill_Delete follows, and then the full billing
 * table of the same slots.
 */
package jc.io.net.http.kitten.pages.impl.projectmanager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import jc.io.net.http.kitten.JcHttpKitten;
import jc.io.net.http.kitten.pages.KittenPageIf;
import jc.io.net.http.kitten.pages.impl.JcHtmlBuilder;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.Bill;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.BillStatus;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.Project;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.TimeSlot;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.TimeSlotStatus;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.UClient;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.UProject;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.USession;
import jc.io.net.http.kitten.tools.config.VHost;
import jc.lib.collection.map.FastEqualsList;
import jc.lib.collection.map.JcMultiMap;
import jc.lib.io.textencoded.http.server3.exchange.request.JcHttpRequest;
import jc.lib.io.textencoded.http.server3.exchange.response.JcHttpResponse;
import jc.lib.io.textencoded.javascript.JScript;
import jc.lib.lang.string.JcUString;

public class Bill_Edit implements KittenPageIf {

	@Override public boolean handleRequest(JcHttpKitten pKitten, JcHttpRequest pRequest, JcHttpResponse pResponse, VHost pVhost) throws Exception {

		if (!USession.ensureLoggedin(pKitten, pRequest, pResponse, pVhost))
			return true;

		//PARAMS
		final int billId = pRequest.getParameters().getValue("billId").toInt(0);

		//EXECUTE
		Bill		bill		= UProject.sPA.loadInstance(Bill.class, billId);
		// For a new bill (id below 1) no query runs and the list is empty; otherwise the slots
		// come newest first by mstart.
		ArrayList<TimeSlot>	timeslots	= billId < 1 ? new ArrayList<>() : UProject.sPA.loadInstances(TimeSlot.class, "WHERE mbillid="+billId+" ORDER BY mstart DESC");

		JcHtmlBuilder html = new JcHtmlBuilder();
		Index.printMenu(html);
		html.addH1("Bill");
		{
			html.addForm(KittenPageIf.getLinkTo(Bill_Save.class));
			html.addTableStart("border='1'");
			// The id is shown locked, so Bill_Save gets back the same billId and updates the bill
			// instead of creating one.
			html.addTableRow("ID",					JcHtmlBuilder.getInput_Text_Locked("billId", ""+billId));
			// Every field checks bill==null for the new-bill case. A new bill gets an empty name,
			// created date set to now and empty other dates.
			html.addTableRow("Name",					JcHtmlBuilder.getInput_Text("name", bill==null ? "": bill.mName));
			html.addTableRow("Client",				UClient.createSelectionList("clientId", (bill==null ? null : bill.mClient)));
			html.addTableRow("Status",				JcHtmlBuilder.getInput_List("status", 1, BillStatus.values(), (s)->s.toString(), (s)->s.toString(),(bill==null?null:bill.mStatus)));
			html.addTableRow("Created Date",			JcHtmlBuilder.getInput_Text_DateTime("createdDate", bill==null? new Date(): bill.mCreatedDate));
			html.addTableRow("Pay Until Date",		JcHtmlBuilder.getInput_Text_DateTime("payuntilDate",bill==null? null: bill.mPayUntilDate));
			html.addTableRow("Billed Date",		JcHtmlBuilder.getInput_Text_DateTime("billedDate",bill==null? null: bill.mBilledDate));
			html.addTableRow("Paid Date",				JcHtmlBuilder.getInput_Text_DateTime("paidDate",	bill==null? null: bill.mPaidDate));
			html.addTableRow("VATted Date",			JcHtmlBuilder.getInput_Text_DateTime("vattedDate",	bill==null? null: bill.mVATtedDate));
			html.addTableRow("Project Values",		JcHtmlBuilder.getInput_Text_Multiline("projectValues", (bill==null? "": JcUString.toValidString(bill.mProjectValues)),"cols='60'"));
			html.addTableRow("", 					JcHtmlBuilder.getInput_Submit("Submit"));
			html.addTableEnd();
			html.addFormEnd();
		}
		{//ASSIGNED TIMESLOTS

			html.addH2("Assigned Timeslots:");

			//UN-ASSIGN
			{
				String link = KittenPageIf.getLinkTo(Projects_Billing.class);
				html.addForm(link, JcHtmlBuilder.FormSubmitType.GET);
				printBillings(html, timeslots);
				// Sending billId 0 as the target bill, together with the action value carrying
				// TimeSlotStatus.CLOSED, is what makes this form the un-assign step.
				html.addInput_Hidden("billId", "0");
				html.addButtonStart(JcHtmlBuilder.InputType.submit, "action", "assignToBill-"+TimeSlotStatus.CLOSED).add("Un-Assign").addButtonEnd();
				html.addFormEnd();
			}
			//DELETE
			{
				html.addForm(KittenPageIf.getLinkTo(Bill_Delete.class), JcHtmlBuilder.FormSubmitType.GET);
				html.addH2("Delete Bill:");
				html.add("Confirm by typing: delete0123");
				// Bill_Delete reads the bill id from the parameter named itemId, not billId.
				html.addInput_Hidden("itemId", ""+billId);
				html.addInput_Text("deleteConfirmation", "-");
				html.addInput_Submit("action", "Delete");
				html.addFormEnd();
			}
			//SHOW TIMESLOTS TABLE
			{
				Projects_Billing.printBillingTable(html, null, timeslots);
			}
		}
		pResponse.write_setOk_setHtml(html.toString());
		return true;
	}

	/**
	 * Prints the project tree cut down to the projects that own at least one of the given slots,
	 * plus all of their ancestors, so each slot appears under its full parent chain. Projects are
	 * sorted once, and that order carries through to the printout.
	 */
	public static void printBillings(JcHtmlBuilder html, ArrayList<TimeSlot> timeSlots) throws InstantiationException, IllegalAccessException, IllegalArgumentException, ClassNotFoundException, SQLException {
		final ArrayList<Project> projects = UProject.sPA.loadInstances(Project.class);
		Collections.sort(projects);
		final HashMap<Long, Project> id2project = UProject.createId2ProjectsList(projects);
		JcMultiMap<Project, TimeSlot> project2timeslots = Projects_Billing.createProject2TimeslotsMap(id2project, timeSlots, html);

		HashSet<Project> printCandidates = new HashSet<>();
		for (Project p : projects) {
			FastEqualsList<TimeSlot> slotsTemp = project2timeslots.getValues(p);
			// A project with no entry in the map or with zero slots is not a candidate on its own
			// account.
			if (slotsTemp != null && slotsTemp.getItemCount() >= 1) {
				printCandidates.add(p);
				// Ancestors are added even when they hold no slots themselves, which keeps the
				// printed hierarchy connected.
				for (Project pa : p.getParentIterator())
					printCandidates.add(pa);
			}
		}

		ArrayList<Project> printProjects = new ArrayList<>(projects);
		// retainAll filters the sorted copy, so the sort order survives; the HashSet serves only
		// for membership tests.
		printProjects.retainAll(printCandidates);
		Projects_Billing.printProjects(html, printProjects, null, 0, null, project2timeslots, false, id2project);

		// CHECKBOX: SELECT ALL
		html.SCRIPT.require(JScript.checkbox_selectAll);
		// Select All toggles the checkboxes named tsid through the checkbox_selectAll script
		// required just above.
		html.add("<input type='checkbox' onClick='checkboxSelectAll(this,\"tsid\")' />Select All ");
	}
}
