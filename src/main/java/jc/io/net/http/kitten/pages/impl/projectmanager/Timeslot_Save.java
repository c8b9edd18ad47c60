/*
 * Stores one time slot from a submitted form, either creating it or overwriting a stored one, and
 * then sends the browser back to the last view. Requests without a login are answered by USession
 * and stop early, still reporting the request as handled. The project and the slot are loaded
 * through UProject.sPA, or built fresh when their ids are below 1, before every form field is
 * copied onto the slot and saved.
 */
package jc.io.net.http.kitten.pages.impl.projectmanager;

import java.util.Date;

import jc.io.net.http.kitten.JcHttpKitten;
import jc.io.net.http.kitten.pages.KittenPageIf;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.Project;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.TimeSlot;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.TimeSlotStatus;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.UProject;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.USession;
import jc.io.net.http.kitten.tools.config.VHost;
import jc.lib.io.textencoded.http.server3.exchange.request.JcHttpRequest;
import jc.lib.io.textencoded.http.server3.exchange.response.JcHttpResponse;

public class Timeslot_Save implements KittenPageIf {

	@Override
	public boolean handleRequest(JcHttpKitten pKitten, JcHttpRequest pRequest, JcHttpResponse pResponse, VHost pVhost) throws Exception {

		if (!USession.ensureLoggedin(pKitten, pRequest, pResponse, pVhost)) {
			return true;
		}

		// A missing or unreadable project id falls back to 0, which selects a fresh unsaved
		// Project below.
		final int projectId = pRequest.getParameters().getValue("createTimeslotForProjectId").toInt(0);
		final int timeslotId = pRequest.getParameters().getValue("timeslotId").toInt();
		final String description = pRequest.getParameters().getValue("description").toString();
		final Date start = pRequest.getParameters().getValue("start").toDate();
		final Date end = pRequest.getParameters().getValue("end").toDate();
		final TimeSlotStatus status = pRequest.getParameters().getValue("status").toEnum(TimeSlotStatus.class);

		// A fresh Project has mId 0, so a slot saved without a project id ends up with mProjectId
		// 0.
		final Project project = projectId < 1 ? new Project() : UProject.sPA.loadInstance(Project.class, projectId);
		final TimeSlot timeslot = timeslotId < 1 ? new TimeSlot(project, description) : UProject.sPA.loadInstance(TimeSlot.class, timeslotId);
		
		// These fields are replaced even on a loaded slot, so every edit must resend all of them,
		// including the project id.
		timeslot.mProjectId = project.mId;
		timeslot.mTaskDesc = description;
		timeslot.mStart = start;
		timeslot.mEnd = end;
		timeslot.mStatus = status;
		UProject.sPA.save(timeslot);

		Index.redirectToLastView(pResponse);
		return true;
	}
}
