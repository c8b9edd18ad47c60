/*
 * Picks one of two paths by timeslotId. Each path ends with a slot and its project, or with an
 * error page through throwErr. Then it writes one form row per field, posting to Timeslot_Save.
 */
package jc.io.net.http.kitten.pages.impl.projectmanager;

import jc.io.net.http.kitten.JcHttpKitten;
import jc.io.net.http.kitten.pages.KittenPageIf;
import jc.io.net.http.kitten.pages.impl.JcHtmlBuilder;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.Project;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.TimeSlot;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.TimeSlotStatus;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.UProject;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.USession;
import jc.io.net.http.kitten.tools.config.VHost;
import jc.lib.io.textencoded.html.JcUHtml;
import jc.lib.io.textencoded.http.server3.exchange.request.JcHttpRequest;
import jc.lib.io.textencoded.http.server3.exchange.response.JcHttpResponse;

/**
 * Edits the slot "timeslotId", or, for an id below 1, a new one for the project "createTimeslotForProjectId" that
 * starts now and is OPEN. The form posts to Timeslot_Save.
 */
public class Timeslot_Edit implements KittenPageIf {

	@Override
	public boolean handleRequest(JcHttpKitten pKitten, JcHttpRequest pRequest, JcHttpResponse pResponse, VHost pVhost) throws Exception {
		if (!USession.ensureLoggedin(pKitten, pRequest, pResponse, pVhost)) return true;

		final int timeslotId = pRequest.getParameters().getValue("timeslotId").toInt(0);
		final int projectId = pRequest.getParameters().getValue("createTimeslotForProjectId").toInt(0);

		final TimeSlot timeslot;
		final Project project;
		// Below 1 includes the 0 that a missing parameter gives.
		if (timeslotId < 1) {
			// A project id below 1 skips the database and goes straight to the error.
			project = projectId < 1 ? null : UProject.sPA.loadInstance(Project.class, projectId);
			// throwErr throws, so past this line the project is not null.
			if (project == null) KittenPageIf.throwErr(pResponse, "No project exists with ID '" + projectId + "'");
			// The new slot is not saved here; it only fills the form.
			timeslot = new TimeSlot(project, "");
		} else {
			timeslot = UProject.sPA.loadInstance(TimeSlot.class, timeslotId);
			if (timeslot == null) KittenPageIf.throwErr(pResponse, "No TimeSlot exists with ID '" + timeslotId + "'");
			project = UProject.sPA.loadInstance(Project.class, timeslot.mProjectId);
		}

		final JcHtmlBuilder html = new JcHtmlBuilder();
		Index.printMenu(html);
		html.addH1(timeslotId < 1 ? "Create new TimeSlot" : "TimeSlot " + timeslotId);
		html.addForm(KittenPageIf.getLinkTo(Timeslot_Save.class));
		html.addTableStart("border='1'");
		// Readonly, so the id goes back with the form but cannot be edited.
		html.addTableRow("ID", JcHtmlBuilder.getInput_Text_Locked("timeslotId", "" + timeslot.mId));
		// The project id goes back under the same parameter name the create link uses, for new and
		// existing slots alike.
		html.addTableRow("Project", JcUHtml.escapeHTML(project.getFullName()) + JcHtmlBuilder.getInput(JcHtmlBuilder.InputType.hidden, "createTimeslotForProjectId", "" + project.mId));
		html.addTableRow("Description", JcHtmlBuilder.getInput(JcHtmlBuilder.InputType.text, "description", timeslot.getTaskDesc(), "autofocus"));
		// A null start or end gives an empty date field.
		html.addTableRow("Start", JcHtmlBuilder.getInput_Text_DateTime("start", timeslot.mStart));
		html.addTableRow("End", JcHtmlBuilder.getInput_Text_DateTime("end", timeslot.mEnd));
		// A dropdown of every TimeSlotStatus, with the constant name as both value and title; the
		// slot's current status is preselected by equals.
		html.addTableRow("Status", JcHtmlBuilder.getInput_List("status", 1, TimeSlotStatus.values(), s -> s.toString(), s -> s.toString(), timeslot.mStatus));
		html.addTableRow("", JcHtmlBuilder.getInput_Submit("save"));
		html.addTableEnd();
		html.addFormEnd();

		pResponse.write_setOk_setHtml(html.toString());
		return true;
	}
}
