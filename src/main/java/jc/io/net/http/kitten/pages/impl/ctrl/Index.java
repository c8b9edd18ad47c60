/*
 * Serves the control section's index page: once the session check passes, it hands the response to
 * TOC.handleTOC with the path pattern "/ctrl/.*".
 */
package jc.io.net.http.kitten.pages.impl.ctrl;

import jc.io.net.http.kitten.JcHttpKitten;
import jc.io.net.http.kitten.pages.KittenPageIf;
import jc.io.net.http.kitten.pages.impl.TOC;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.USession;
import jc.io.net.http.kitten.tools.config.VHost;
import jc.lib.io.textencoded.http.server3.exchange.request.JcHttpRequest;
import jc.lib.io.textencoded.http.server3.exchange.response.JcHttpResponse;

public class Index implements KittenPageIf {

	@Override public boolean handleRequest(JcHttpKitten pKitten, JcHttpRequest req, JcHttpResponse res, VHost pVHost) throws Exception {
		// A failed login check returns true at once, and this page writes no output of its own.
		if (USession.ensureLoggedin(pKitten, req, res, pVHost) == false) {
			return true;
		}
		return TOC.handleTOC(pKitten, res, "/ctrl/.*");
	}
}
