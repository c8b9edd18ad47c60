/*
 * Time-slot helpers: loading slots by id strings, rendering a table of all open slots into a
 * JcHtmlBuilder, and building edit links. Open slots are found by the ordinal of
 * TimeSlotStatus.OPEN, passed to the query as a string parameter.
 */
package jc.io.net.http.kitten.pages.impl.projectmanager.util;

import java.sql.SQLException;
import java.util.ArrayList;

import jc.io.net.http.kitten.pages.KittenPageIf;
import jc.io.net.http.kitten.pages.impl.JcHtmlBuilder;
import jc.io.net.http.kitten.pages.impl.Util;
import jc.io.net.http.kitten.pages.impl.projectmanager.Timeslot_Close;
import jc.io.net.http.kitten.pages.impl.projectmanager.Timeslot_Edit;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.Project;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.TimeSlot;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.TimeSlotStatus;
import jc.lib.io.textencoded.html.JcUHtml;
import jc.lib.io.textencoded.html.enums.TableCellAlign;
import jc.lib.lang.string.JcStringBuilder;

public class UTimeslot {

	/**
	 * Each id string must parse as an int, or a NumberFormatException is thrown. The ids are
	 * joined with commas into one IN clause.
	 */
	public static ArrayList<TimeSlot> loadTimeslotsByIds(String[] pIdsString) throws IllegalArgumentException, IllegalAccessException, ClassNotFoundException, SQLException {
		final int[] ids = new int[pIdsString.length];
		for (int i = 0; i < ids.length; i++) {
			final String idString = pIdsString[i];
			ids[i] = Integer.parseInt(idString);
		}
		final String idsString = JcStringBuilder.buildFromArray(",", ids);
		final String where = "WHERE `id` IN (" + idsString + ")";
		final ArrayList<TimeSlot> timeSlots = UProject.sPA.loadInstances(TimeSlot.class, where);
		return timeSlots;
	}

	public static boolean listOpenTimeSlots(JcHtmlBuilder pHtmlBuilder) throws IllegalArgumentException, IllegalAccessException, ClassNotFoundException, SQLException, InstantiationException {
		final ArrayList<TimeSlot> openTimeslots = UProject.sPA.loadInstances(TimeSlot.class, "WHERE mstatus=?", "" + TimeSlotStatus.OPEN.ordinal());
		// With no open slots nothing is written to the builder, not even the heading, and false is
		// returned.
		if (openTimeslots.size() < 1) return false;
		
		pHtmlBuilder.addH1("Open TimeSlots");
		pHtmlBuilder.addTableStart("border='1'");
		pHtmlBuilder.addTableHeader("Project", "ID", "Day", "Start", "End", "Description", "Finish");
		for (final TimeSlot t : openTimeslots) {
			// One query runs per slot to load its project.
			final Project p = UProject.sPA.loadInstance(Project.class, t.mProjectId);
			final String linkClose = KittenPageIf.createAnchorTo(Timeslot_Close.class, "close", "?closeTimeslotId=" + t.mId);
			
			// Project name and description are HTML-escaped, and a slot with no end time yet shows
			// "-" in the End column. The last cell links to Timeslot_Close with the slot id.
			pHtmlBuilder.addTableRow("<b>" + JcUHtml.escapeHTML(p.mName + "")+"</b>", TableCellAlign.RIGHT, createLink(t, p), TableCellAlign.RIGHT, Util.DATEFORMAT.format(t.mStart), TableCellAlign.RIGHT, Util.TIMEFORMAT.format(t.mStart), TableCellAlign.RIGHT, t.mEnd == null ? "-" : Util.TIMEFORMAT.format(t.mEnd),  JcUHtml.escapeHTML(t.getTaskDesc()), linkClose);
		}
		pHtmlBuilder.addTableEnd();
		if (openTimeslots.size() > 0) return true;
		return false;
	}
	
	/**
	 * The link text is the slot id, and the query passes both the project id and the slot id to
	 * Timeslot_Edit.
	 */
	public static String createLink(TimeSlot pTimeslot, Project pProject) throws InstantiationException, IllegalAccessException {
		return KittenPageIf.createAnchorTo(Timeslot_Edit.class, pTimeslot.mId+"", "?createTimeslotForProjectId=" + pProject.mId + "&timeslotId=" + pTimeslot.mId);
	}

}
