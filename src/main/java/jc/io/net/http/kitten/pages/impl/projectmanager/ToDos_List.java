/*
 * Renders the list of active to-do projects as an HTML table behind the login check, under the
 * shared menu from Index. The data comes from one filtered query, and each row links to the parent
 * chain, the project and its edit page.
 */
package jc.io.net.http.kitten.pages.impl.projectmanager;

import java.sql.SQLException;
import java.util.ArrayList;

import jc.io.net.http.kitten.JcHttpKitten;
import jc.io.net.http.kitten.pages.KittenPageIf;
import jc.io.net.http.kitten.pages.impl.JcHtmlBuilder;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.Project;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.ProjectType;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.UProject;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.USession;
import jc.io.net.http.kitten.tools.config.VHost;
import jc.lib.io.textencoded.http.server3.exchange.request.JcHttpRequest;
import jc.lib.io.textencoded.http.server3.exchange.response.JcHttpResponse;

public class ToDos_List implements KittenPageIf {

	@Override
	public boolean handleRequest(JcHttpKitten pKitten, JcHttpRequest pRequest, JcHttpResponse pResponse, VHost pVhost) throws Exception {

		if (!USession.ensureLoggedin(pKitten, pRequest, pResponse, pVhost)) {
			return true;
		}

		final JcHtmlBuilder html = new JcHtmlBuilder();
		Index.printMenu(html);

		printProjects(html);

		pResponse.write_setOk_setHtml(html.toString());

		return true;
	}

	/**
	 * Static so other pages can embed the same table in their own HTML builder; it adds the
	 * heading, table and rows in place.
	 */
	public static void printProjects(JcHtmlBuilder html) throws IllegalArgumentException, IllegalAccessException, ClassNotFoundException, SQLException, InstantiationException {

		// The type is matched by its enum ordinal, passed as a string parameter, so reordering
		// ProjectType would change which rows match; higher priorities are listed first.
		final ArrayList<Project> projects = UProject.sPA.loadInstances(Project.class, "WHERE misactive=1 AND mtype=? ORDER BY mpriority DESC", ProjectType.TODO.ordinal() + "");

		html.addH1("ToDos");
		html.addTableStart("border='1'");
		html.addTableHeader("Parent", "ToDo", "Prio", "Edit");
		for (Project p : projects) {
			final String linkParent = UProject.getParentListLinked(p.mParent);
			// The project link is shown at the normal font size here instead of the smaller size
			// the shared helper produces.
			final String linkProject = UProject.getProjectLink(p).replace("size='-2'", "size='-0'");
			// Top-level projects pass parentId=0, because they have no parent to read an id from.
			final String editLink = KittenPageIf.createAnchorTo(Project_Edit.class, "Edit", "?id=" + p.mId + "&parentId=" + (p.mParent == null ? 0 : p.mParent.mId));
			html.addTableRow(linkParent, linkProject, p.mPriority, editLink);
		}
		html.addTableEnd();
	}
}
