/*
 * Loads every Project, sorts them, then prints each starting project and recurses into its
 * children. Children are found by scanning the full sorted list for a matching parent id, so
 * siblings keep the sort order. Each level adds six non-breaking spaces of indent before the
 * linked name, and six action links per row lead to the detail, edit, timeslot, bill and pay
 * pages.
 */
package jc.io.net.http.kitten.pages.impl.projectmanager;

import java.util.ArrayList;
import java.util.Collections;

import jc.io.net.http.kitten.JcHttpKitten;
import jc.io.net.http.kitten.pages.KittenPageIf;
import jc.io.net.http.kitten.pages.impl.JcHtmlBuilder;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.Project;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.UProject;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.USession;
import jc.io.net.http.kitten.tools.config.VHost;
import jc.lib.io.textencoded.http.server3.exchange.request.JcHttpRequest;
import jc.lib.io.textencoded.http.server3.exchange.response.JcHttpResponse;
import jc.lib.lang.string.JcUString;

/**
 * The project tree: the active projects, all of them with "showAll=true", or one project and its children with
 * "projectId=N".
 */
public class Projects_List implements KittenPageIf {

	@Override
	public boolean handleRequest(JcHttpKitten pKitten, JcHttpRequest pRequest, JcHttpResponse pResponse, VHost pVhost) throws Exception {
		// A failed login check ends the request here with true; this page writes nothing itself in
		// that case.
		if (!USession.ensureLoggedin(pKitten, pRequest, pResponse, pVhost)) return true;

		Index.registerLastView(this);

		// Missing parameters give false and 0, which selects the view of active root projects.
		final boolean showAll = pRequest.getParameters().getValue("showAll").toBool(false);
		final int projectId = pRequest.getParameters().getValue("projectId").toInt(0);

		final ArrayList<Project> projects = UProject.sPA.loadInstances(Project.class);
		// The order comes from Project's compareTo and is also the order of siblings, since the
		// recursion walks this list.
		Collections.sort(projects);

		final JcHtmlBuilder html = new JcHtmlBuilder();
		Index.printMenu(html);
		html.addH1(projectId > 0 ? "Project" : showAll ? "All Projects" : "Active Projects");
		// The new project gets the viewed project as parent, or 0 when the roots are listed.
		html.addP(KittenPageIf.createAnchorTo(Project_Edit.class, "Create new Project", "?id=0&parentId=" + projectId));
		html.addTableStart("border='1'");
		html.addTableHeader("Name", "Type", "Prio", "Pay per hour", "");
		for (final Project p : projects) {
			// With projectId > 0 only that project starts the tree and inactive ones are shown; an
			// id matching no project leaves the table empty.
			if (projectId > 0 ? p.mId == projectId : p.mParent == null) printProject(html, projects, p, 0, showAll || projectId > 0);
		}
		html.addTableEnd();

		pResponse.write_setOk_setHtml(html.toString());
		return true;
	}

	private static void printProject(final JcHtmlBuilder pHtml, final ArrayList<Project> pProjects, final Project pProject, final int pDepth, final boolean pShowInactive) throws InstantiationException, IllegalAccessException {
		// Returning before the child loop hides the whole subtree of an inactive project, not only
		// its own row.
		if (!pProject.mIsActive && !pShowInactive) return;

		final String id = "?id=" + pProject.mId;
		final String links = " [" + KittenPageIf.createAnchorTo(Project_ShowDetails.class, "Details", id) + "]" //
				+ " [" + KittenPageIf.createAnchorTo(Project_Edit.class, "Edit", id + "&parentId=" + (pProject.mParent == null ? 0 : pProject.mParent.mId)) + "]" //
				+ " [" + KittenPageIf.createAnchorTo(Project_Edit.class, "+ToDo", "?id=0&parentId=" + pProject.mId + "&type=TODO&showOnBill=false") + "]" //
				+ " [" + KittenPageIf.createAnchorTo(Timeslot_Edit.class, "+Timeslot", "?createTimeslotForProjectId=" + pProject.mId + "&timeslotId=0") + "]" //
				+ " [" + KittenPageIf.createAnchorTo(Project_Bill.class, "Bill", id) + "]" //
				+ " [" + KittenPageIf.createAnchorTo(Project_Pay.class, "Pay", id) + "]";
		// The indent is pDepth copies of &nbsp;, e.g. 12 at the third level; the replace undoes
		// the small font that getProjectLink sets.
		pHtml.addTableRow(JcUString.createString("&nbsp;", pDepth) + UProject.getProjectLink(pProject).replace("size='-2'", "size='-0'"), pProject.mType, pProject.mPriority, //
				pProject.mPayPerHour == null ? "" : pProject.mPayPerHour, links);

		for (final Project c : pProjects) {
			// Each level is six spaces deeper. Every call scans all projects, so the work grows
			// with depth times list size.
			if (c.mParent != null && c.mParent.mId == pProject.mId) printProject(pHtml, pProjects, c, pDepth + 6, pShowInactive);
		}
	}
}
