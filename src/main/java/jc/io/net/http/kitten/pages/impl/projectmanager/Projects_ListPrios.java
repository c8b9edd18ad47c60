package jc.io.net.http.kitten.pages.impl.projectmanager;

import jc.io.net.http.kitten.JcHttpKitten;
import jc.io.net.http.kitten.pages.KittenPageIf;
import jc.io.net.http.kitten.pages.impl.JcHtmlBuilder;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.USession;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.UTimeslot;
import jc.io.net.http.kitten.tools.config.VHost;
import jc.lib.io.textencoded.http.server3.exchange.request.JcHttpRequest;
import jc.lib.io.textencoded.http.server3.exchange.response.JcHttpResponse;

/**
 * The start page: open timeslots, then the ToDos by priority.
 */
public class Projects_ListPrios implements KittenPageIf {

	@Override
	public boolean handleRequest(JcHttpKitten pKitten, JcHttpRequest pRequest, JcHttpResponse pResponse, VHost pVhost) throws Exception {
		// A failed check ends the request as handled with no page of its own.
		if (!USession.ensureLoggedin(pKitten, pRequest, pResponse, pVhost)) return true;

		Index.registerLastView(this);

		final JcHtmlBuilder html = new JcHtmlBuilder();
		Index.printMenu(html);
		UTimeslot.listOpenTimeSlots(html);
		ToDos_List.printProjects(html);

		pResponse.write_setOk_setHtml(html.toString());
		return true;
	}
}
