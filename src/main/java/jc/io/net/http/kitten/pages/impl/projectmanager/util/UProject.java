package jc.io.net.http.kitten.pages.impl.projectmanager.util;

import java.io.IOException;
import java.sql.SQLException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

import jc.io.net.http.kitten.pages.KittenPageIf;
import jc.io.net.http.kitten.pages.impl.JcHtmlBuilder;
import jc.io.net.http.kitten.pages.impl.projectmanager.Projects_List;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.Project;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.TimeSlot;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.TimeSlotStatus;
import jc.io.net.http.kitten.tools.KittenDB;
import jc.lib.container.db.persistence.JcPersistenceAPI;
import jc.lib.container.db.persistence.connectors.JcPaConnectorMySQL;
import jc.lib.io.textencoded.html.JcUHtml;
import jc.lib.io.textencoded.http.server3.exchange.request.JcHttpRequest;
import jc.lib.lang.JcULambda;
import jc.lib.lang.date.JcTimeUnit;
import jc.lib.lang.date.JcUDuration;
import jc.lib.lang.string.JcStringBuilder;

public class UProject {

	public static final JcPersistenceAPI sPA;

	static {
		JcPersistenceAPI pa = null;
		try {
			pa = new JcPersistenceAPI(new JcPaConnectorMySQL(KittenDB.initDB("projectmanager")));
		} catch (final Exception e) {
			e.printStackTrace();
		}
		sPA = pa;
	}

	public static HashMap<Long, Project> createId2ProjectsList(final ArrayList<Project> pProjects) {
		final HashMap<Long, Project> ret = new HashMap<>();
		for (final Project p : pProjects) ret.put((long) p.mId, p);
		return ret;
	}

	/**
	 * The project given by the request's "id" and all projects below it: their timeslots in pFrom move to pTo. Each
	 * moved slot is listed in the html.
	 */
	public static void billProject(final JcHtmlBuilder pHtml, final JcHttpRequest pRequest, final TimeSlotStatus pFrom, final TimeSlotStatus pTo) throws IllegalAccessException, SQLException, IOException {
		final int id = pRequest.getParameters().getValue("id").toInt();
		final ArrayList<Project> projects = sPA.loadInstances(Project.class);
		final HashMap<Long, Project> id2project = createId2ProjectsList(projects);
		final Project root = id2project.get((long) id);
		if (root == null) throw new IllegalArgumentException("No project exists with ID '" + id + "'");

		final ArrayList<TimeSlot> moved = new ArrayList<>();
		for (final TimeSlot ts : sPA.loadInstances(TimeSlot.class, "WHERE mstatus=?", pFrom.ordinal() + "")) {
			final Project p = id2project.get((long) ts.mProjectId);
			if (p == null || !(p == root || p.getParentList().contains(root))) continue;
			ts.mStatus = pTo;
			moved.add(ts);
		}
		sPA.saveItems(moved);

		pHtml.addH1("Project '" + JcUHtml.escapeHTML(root.mName) + "': " + moved.size() + " TimeSlots moved from " + pFrom + " to " + pTo);
		pHtml.addTableStart("border='1'");
		for (final TimeSlot ts : moved) pHtml.addTableRow(ts.mId, JcUHtml.escapeHTML(id2project.get((long) ts.mProjectId).mName), JcUHtml.escapeHTML(ts.getTaskDesc()));
		pHtml.addTableEnd();
	}

	/**
	 * All projects by full name, behind a leading null entry that renders as the empty "no parent" choice.
	 */
	public static String createParentSelectionList(final String pIdName, final Project pSelectedItem) throws IllegalArgumentException, IllegalAccessException, ClassNotFoundException, SQLException {
		final ArrayList<Project> projects = sPA.loadInstances(Project.class);
		projects.sort((p1, p2) -> p1.getFullName().compareToIgnoreCase(p2.getFullName()));
		projects.add(0, null);
		final JcULambda.JcLambda_TrU<Project, String> valueResolver = p -> p == null ? "" : p.mId + "";
		final JcULambda.JcLambda_TrU<Project, String> titleResolver = p -> p == null ? "" : p.getFullName();
		return JcHtmlBuilder.getInput_List(pIdName, 1, projects, valueResolver, titleResolver, pSelectedItem);
	}

	/**
	 * The project and its parents, root first, each linked; "" for null.
	 */
	public static String getParentListLinked(final Project pProject) throws InstantiationException, IllegalAccessException {
		if (pProject == null) return "";
		final JcStringBuilder sb = new JcStringBuilder(" - ");
		for (final Project p : pProject.getParentList()) sb.appendItem(getProjectLink(p));
		sb.appendItem(getProjectLink(pProject));
		return sb.toString();
	}

	/**
	 * Link to the project's tree in Projects_List, its text in small font.
	 */
	public static String getProjectLink(final Project pProject) throws InstantiationException, IllegalAccessException {
		final String text = "<font size='-2'>" + JcUHtml.escapeHTML(pProject.mName) + "</font>";
		return adjustFormatting(pProject, KittenPageIf.createAnchorTo(Projects_List.class, text, "?projectId=" + pProject.mId));
	}

	/**
	 * Billing projects in bold, inactive ones struck through.
	 */
	public static String adjustFormatting(final Project pProject, final String pHtml) {
		String ret = pHtml;
		if (pProject.mIsBillingProject) ret = "<b>" + ret + "</b>";
		if (!pProject.mIsActive) ret = "<s>" + ret + "</s>";
		return ret;
	}

	/** Hours and minutes, like "3h 05m" */
	public static String formatDuration(final Duration pDuration) {
		return JcUDuration.formatDuration(pDuration, JcTimeUnit.HOUR, JcTimeUnit.MINUTE);
	}

	/**
	 * The name a bill line carries: the names of the project and its parents that are marked "show on bill", root
	 * first.
	 */
	public static String getBillNames(final Project pProject) {
		return pProject.getFullName(p -> p.mShowOnBill);
	}
}
