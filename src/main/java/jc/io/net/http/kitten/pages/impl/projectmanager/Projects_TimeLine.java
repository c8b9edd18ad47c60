/*
 * Loads all projects once into an id map, then all timeslots ordered by start, descending, in the
 * query. It prints one row per slot and finds the slot's project in the map instead of loading it
 * per slot. Each row links the slot to Timeslot_Edit by its id.
 */
package jc.io.net.http.kitten.pages.impl.projectmanager;

import java.util.ArrayList;
import java.util.HashMap;

import jc.io.net.http.kitten.JcHttpKitten;
import jc.io.net.http.kitten.pages.KittenPageIf;
import jc.io.net.http.kitten.pages.impl.JcHtmlBuilder;
import jc.io.net.http.kitten.pages.impl.Util;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.Project;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.TimeSlot;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.UProject;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.USession;
import jc.io.net.http.kitten.tools.config.VHost;
import jc.lib.io.textencoded.html.JcUHtml;
import jc.lib.io.textencoded.html.enums.TableCellAlign;
import jc.lib.io.textencoded.http.server3.exchange.request.JcHttpRequest;
import jc.lib.io.textencoded.http.server3.exchange.response.JcHttpResponse;
import jc.lib.lang.date.JcUCalendar;

/**
 * All timeslots, newest first.
 */
public class Projects_TimeLine implements KittenPageIf {

	@Override
	public boolean handleRequest(JcHttpKitten pKitten, JcHttpRequest pRequest, JcHttpResponse pResponse, VHost pVhost) throws Exception {
		if (!USession.ensureLoggedin(pKitten, pRequest, pResponse, pVhost)) return true;

		Index.registerLastView(this);

		// The map keys are long, so the slot's int project id is cast before each lookup.
		final HashMap<Long, Project> id2project = UProject.createId2ProjectsList(UProject.sPA.loadInstances(Project.class));
		final ArrayList<TimeSlot> timeslots = UProject.sPA.loadInstances(TimeSlot.class, "ORDER BY mstart DESC");

		final JcHtmlBuilder html = new JcHtmlBuilder();
		Index.printMenu(html);
		html.addH1("TimeLine");
		html.addTableStart("border='1'");
		html.addTableHeader("Project", "Description", "Day", "Start", "End", "Duration", "Status", "Edit");
		for (final TimeSlot t : timeslots) {
			// A slot whose project is not in the map gets an empty project cell.
			final Project p = id2project.get((long) t.mProjectId);
			// Only the description is escaped here. RIGHT aligns just the duration cell, which is
			// computed from start and end; a missing start or end leaves its time cell empty.
			html.addTableRow(p == null ? "" : UProject.getParentListLinked(p), JcUHtml.escapeHTML(t.getTaskDesc()), //
					Util.asDate(t.mStart), t.mStart == null ? "" : Util.TIMEFORMAT.format(t.mStart), t.mEnd == null ? "" : Util.TIMEFORMAT.format(t.mEnd), //
					TableCellAlign.RIGHT, UProject.formatDuration(JcUCalendar.dates2duration(t.mStart, t.mEnd)), t.mStatus, //
					KittenPageIf.createAnchorTo2(Timeslot_Edit.class, "Edit " + t.mId, "timeslotId=" + t.mId));
		}
		// Closes the table after the last slot, or right after the header when there are no slots.
		html.addTableEnd();

		pResponse.write_setOk_setHtml(html.toString());
		return true;
	}
}
