/*
 * Renders the project form that posts to Project_Save, for a new project when the id is below 1 or
 * for an existing one otherwise. Request parameters can preset the parent, the type and the
 * show-on-bill flag. Parent and type only fill values that are still unset, which lets links open
 * pre-filled child projects. Below the form are links to create a child under this id and to
 * deactivate the project.
 */
package jc.io.net.http.kitten.pages.impl.projectmanager;

import java.util.Arrays;
import java.util.List;

import jc.io.net.http.kitten.JcHttpKitten;
import jc.io.net.http.kitten.pages.KittenPageIf;
import jc.io.net.http.kitten.pages.impl.JcHtmlBuilder;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.Project;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.ProjectType;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.UProject;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.USession;
import jc.io.net.http.kitten.tools.config.VHost;
import jc.lib.io.textencoded.html.JcUHtml;
import jc.lib.io.textencoded.http.server3.exchange.request.JcHttpRequest;
import jc.lib.io.textencoded.http.server3.exchange.response.JcHttpResponse;
import jc.lib.lang.JcUEnum;
import jc.lib.lang.JcULambda;
import jc.lib.lang.variable.JcVariable;

public class Project_Edit implements KittenPageIf {

	@Override
	public boolean handleRequest(JcHttpKitten pKitten, JcHttpRequest pRequest, JcHttpResponse pResponse, VHost pVhost) throws Exception {
		if (!USession.ensureLoggedin(pKitten, pRequest, pResponse, pVhost)) return true;

		// Both ids default to 0; a parentId of 0 is ignored below.
		final int id = pRequest.getParameters().getValue("id").toInt(0);
		final int parentId = pRequest.getParameters().getValue("parentId").toInt(0);
		final String type = pRequest.getParameters().getValue("type").toString();
		final JcVariable showOnBill = pRequest.getParameters().getValue("showOnBill");

		final Project project = id < 1 ? new Project() : UProject.sPA.loadInstance(Project.class, id);
		// A stored parent is never replaced from the URL. For example, a new project opened with
		// ?parentId=12 gets project 12 as its parent, while an existing child keeps its own
		// parent.
		if (project.mParent == null && parentId > 0) project.mParent = UProject.sPA.loadInstance(Project.class, parentId);
		// Only a project whose type is still $INVALID$ takes its type from the request; text that
		// cannot be resolved yields $INVALID$ again.
		if (project.mType == ProjectType.$INVALID$) project.mType = JcUEnum.resolve(ProjectType.class, type, ProjectType.$INVALID$);
		// Applied only when the parameter is present; it then overrides the stored value.
		if (!showOnBill.isNull()) project.mShowOnBill = showOnBill.toBool();

		final JcHtmlBuilder html = new JcHtmlBuilder();
		Index.printMenu(html);
		// The name is HTML-escaped. The + "" turns a null name into the text "null" rather than
		// failing.
		html.addH1(id < 1 ? "Create new Project" : "Project '" + JcUHtml.escapeHTML(project.mName + "") + "'");
		html.addForm(KittenPageIf.getLinkTo(Project_Save.class));
		html.addTableStart("border='1'");
		html.addTableRow("ID", JcHtmlBuilder.getInput_Text_Locked("id", "" + project.mId));
		// The dropdown is named parentId, the same name this page reads, and the current parent is
		// preselected.
		html.addTableRow("Parent", UProject.createParentSelectionList("parentId", project.mParent));

		html.addTableRow("Name", JcHtmlBuilder.getInput(JcHtmlBuilder.InputType.text, "name", project.mName, "autofocus"));

		html.addTableRow("Pay per hour", JcHtmlBuilder.getInput_Text("payPerHour", project.mPayPerHour == null ? "" : project.mPayPerHour + ""));
		html.addTableRow("Bill this", JcHtmlBuilder.getInput_Checkbox("isBillingProject", project.mIsBillingProject));
		html.addTableRow("Is active", JcHtmlBuilder.getInput_Checkbox("isActive", project.mIsActive));
		final List<ProjectType> types = Arrays.asList(ProjectType.values());
		// Option values are enum ordinals, so the first constant submits "0" and the third submits
		// "2"; option titles use toString.
		final JcULambda.JcLambda_TrU<ProjectType, String> typeValueResolver = p -> p == null ? "" : p.ordinal() + "";
		final JcULambda.JcLambda_TrU<ProjectType, String> typeTitleResolver = p -> p == null ? "" : p.toString();
		html.addTableRow("Type", JcHtmlBuilder.getInput_List("type", 1, types, typeValueResolver, typeTitleResolver, project.mType));
		html.addTableRow("Show on bill", JcHtmlBuilder.getInput_Checkbox("showOnBill", project.mShowOnBill));
		// A range slider pre-filled with the current priority.
		html.addTableRow("Priority", JcHtmlBuilder.getInput(JcHtmlBuilder.InputType.range, "prio", project.mPriority + ""));
		html.addTableRow("", JcHtmlBuilder.getInput_Submit("save"));

		html.addTableEnd();
		html.addFormEnd();
		html.addLine();
		// For an unsaved project the id is 0, giving ?parentId=0. The parentId > 0 check ignores
		// that, so the new child project has no parent.
		html.addLine(KittenPageIf.createAnchorTo(Project_Edit.class, "Create new child Note", "?parentId=" + id));
		html.addLine();
		html.addLine(KittenPageIf.createAnchorTo(Project_Deactivate.class, "Deactivate Note", "?id=" + id));

		pResponse.write_setOk_setHtml(html.toString());
		return true;
	}
}
