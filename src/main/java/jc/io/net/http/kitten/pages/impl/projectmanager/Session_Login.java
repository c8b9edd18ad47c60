/*
 * A request carrying a name is checked against the PMUser rows with a query that binds name and
 * password as parameters. On a match the first user is logged in and the browser is redirected to
 * Index. Any other request gets the login form, which posts back to this page, plus an error line
 * when a name was sent.
 */
package jc.io.net.http.kitten.pages.impl.projectmanager;

import java.util.ArrayList;

import jc.io.net.http.kitten.JcHttpKitten;
import jc.io.net.http.kitten.pages.KittenPageIf;
import jc.io.net.http.kitten.pages.impl.JcHtmlBuilder;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.PMUser;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.UProject;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.USession;
import jc.io.net.http.kitten.tools.config.VHost;
import jc.lib.io.textencoded.http.server3.exchange.request.JcHttpRequest;
import jc.lib.io.textencoded.http.server3.exchange.response.JcHttpResponse;

public class Session_Login implements KittenPageIf {

	@Override
	public boolean handleRequest(JcHttpKitten pKitten, JcHttpRequest pRequest, JcHttpResponse pResponse, VHost pVhost) throws Exception {
		final String name = pRequest.getParameters().getValue("name").toString();
		final String password = pRequest.getParameters().getValue("password").toString();

		// Without a name the form is shown; a name and password of a PMUser row log in.
		if (name != null) {
			// The values are passed as bound parameters, not put into the query text.
			final ArrayList<PMUser> users = UProject.sPA.loadInstances(PMUser.class, "WHERE mname=? AND mpassword=?", name, password);
			if (users != null && users.size() > 0) {
				// If several rows match, the first one is logged in.
				USession.loginUser(pRequest, pResponse, users.get(0));
				pResponse.setReplyCodeRedirectTo(KittenPageIf.getLinkTo(Index.class));
				return true;
			}
		}

		final JcHtmlBuilder html = new JcHtmlBuilder();
		html.addMetaCharset();
		html.addMetaViewport();
		html.addMetaTitle("JC Project Manager - Login");
		html.addH1("Login");
		// Any sent name without a match shows the error, an empty name included.
		if (name != null) html.addRed("Wrong name or password!");
		html.addForm(KittenPageIf.getLinkTo(Session_Login.class));
		html.addTableStart("border='1'");
		// The sent name is filled back in (getInput escapes it); the password field always starts
		// empty.
		html.addTableRow("Name", JcHtmlBuilder.getInput(JcHtmlBuilder.InputType.text, "name", name, "autofocus"));
		html.addTableRow("Password", JcHtmlBuilder.getInput(JcHtmlBuilder.InputType.password, "password", ""));
		html.addTableRow("", JcHtmlBuilder.getInput_Submit("Login"));
		html.addTableEnd();
		html.addFormEnd();

		pResponse.write_setOk_setHtml(html.toString());
		return true;
	}

}
