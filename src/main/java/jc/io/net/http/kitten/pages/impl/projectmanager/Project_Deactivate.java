/*
 * Marks one project inactive after a login check. It loads the project by id, clears its active
 * flag, saves it and redirects to the last view. The record itself stays stored.
 */
package jc.io.net.http.kitten.pages.impl.projectmanager;

import jc.io.net.http.kitten.JcHttpKitten;
import jc.io.net.http.kitten.pages.KittenPageIf;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.Project;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.UProject;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.USession;
import jc.io.net.http.kitten.tools.config.VHost;
import jc.lib.io.textencoded.http.server3.exchange.request.JcHttpRequest;
import jc.lib.io.textencoded.http.server3.exchange.response.JcHttpResponse;

public class Project_Deactivate implements KittenPageIf {

	@Override
	public boolean handleRequest(JcHttpKitten pKitten, JcHttpRequest pRequest, JcHttpResponse pResponse, VHost pVhost) throws Exception {
		if (!USession.ensureLoggedin(pKitten, pRequest, pResponse, pVhost)) return true;

		// Read with toInt() and no default, unlike the edit pages, which use toInt(0).
		final int id = pRequest.getParameters().getValue("id").toInt();

		final Project project = UProject.sPA.loadInstance(Project.class, id);
		// An id that loads nothing throws here, so nothing is saved. The "Deactivate Note" link of
		// an unsaved project on Project_Edit sends id=0.
		if (project == null) throw new IllegalArgumentException("No project exists with ID '" + id + "'");
		project.mIsActive = false;
		UProject.sPA.save(project);

		Index.redirectToLastView(pResponse);
		return true;
	}

	
}
