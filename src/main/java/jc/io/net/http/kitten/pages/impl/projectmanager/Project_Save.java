/*
 * Creates or updates a project from form parameters. An id below 1 makes a fresh Project, and any
 * other id loads the stored one through UProject.sPA. A parentId below 1 means no parent. Every
 * field is then overwritten from the request, the object is saved, and the browser is sent back to
 * its last view.
 */
package jc.io.net.http.kitten.pages.impl.projectmanager;

import jc.io.net.http.kitten.JcHttpKitten;
import jc.io.net.http.kitten.pages.KittenPageIf;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.Project;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.ProjectType;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.UProject;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.USession;
import jc.io.net.http.kitten.tools.config.VHost;
import jc.lib.io.textencoded.http.server3.exchange.request.JcHttpRequest;
import jc.lib.io.textencoded.http.server3.exchange.response.JcHttpResponse;
import jc.lib.lang.variable.JcVariable;

public class Project_Save implements KittenPageIf {

	@Override
	public boolean handleRequest(JcHttpKitten pKitten, JcHttpRequest pRequest, JcHttpResponse pResponse, VHost pVhost) throws Exception {
		if (!USession.ensureLoggedin(pKitten, pRequest, pResponse, pVhost))
			return true;

		// A missing or unparsable id becomes 0, which creates a new project below.
		final int id = pRequest.getParameters().getValue("id").toInt(0);
		// The same rule as for id applies here: 0 or a negative value leaves the project without a
		// parent (see the parent lookup below).
		final int parentId = pRequest.getParameters().getValue("parentId").toInt(0);
		final String name = pRequest.getParameters().getValue("name").toString();
		// This is kept as the raw variable and only turned into a float when it is assigned to
		// mPayPerHour.
		final JcVariable payPerHour = pRequest.getParameters().getValue("payPerHour");
		// A missing parameter reads as false, so each of the three flags is cleared unless the
		// request sends it.
		final boolean isBillingProject = pRequest.getParameters().getValue("isBillingProject").toBool(false);
		final boolean isActive = pRequest.getParameters().getValue("isActive").toBool(false);
		// This is used as an index into ProjectType.values(). The default 0 picks the first
		// constant, and a number outside the enum's range makes the array access throw.
		final int type = pRequest.getParameters().getValue("type").toInt(0);
		final boolean showOnBill = pRequest.getParameters().getValue("showOnBill").toBool(false);
		final int prio = pRequest.getParameters().getValue("prio").toInt(0);

		final Project project = id < 1 ? new Project() : UProject.sPA.loadInstance(Project.class, id);
		final Project parent = parentId < 1 ? null : UProject.sPA.loadInstance(Project.class, parentId);

		// This rejects a project that is chosen as its own parent, for example id=5 with
		// parentId=5. The check runs before any field of the project is assigned.
		if (project.equals(parent))
			KittenPageIf.throwErr(pResponse, "Project cannot be its own parent!");
		
		project.mParent = parent;
		project.mName = name;
		project.mPayPerHour = payPerHour.toFloatR();
		project.mIsBillingProject = isBillingProject;
		project.mIsActive = isActive;
		project.mType = ProjectType.values()[type];
		project.mShowOnBill = showOnBill;
		project.mPriority = prio;
		// The save happens only after all eight fields are set, so one save call writes the whole
		// form.
		UProject.sPA.save(project);

		Index.redirectToLastView(pResponse);

		return true;
	}
}
