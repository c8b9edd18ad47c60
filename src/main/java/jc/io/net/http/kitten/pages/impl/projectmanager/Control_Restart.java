/*
 * Ends the server process after a login check. It answers with a page that redirects to the last
 * view after four seconds, and it stops the JVM from a separate thread shortly afterwards.
 */
package jc.io.net.http.kitten.pages.impl.projectmanager;

import jc.io.net.http.kitten.JcHttpKitten;
import jc.io.net.http.kitten.pages.KittenPageIf;
import jc.io.net.http.kitten.pages.impl.JcHtmlBuilder;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.USession;
import jc.io.net.http.kitten.tools.config.VHost;
import jc.lib.io.textencoded.http.server3.exchange.request.JcHttpRequest;
import jc.lib.io.textencoded.http.server3.exchange.response.JcHttpResponse;
import jc.lib.lang.thread.JcUThread;

public class Control_Restart implements KittenPageIf {

	@Override
	public boolean handleRequest(JcHttpKitten pKitten, JcHttpRequest pRequest, JcHttpResponse pResponse, VHost pVhost) throws Exception {
		if (!USession.ensureLoggedin(pKitten, pRequest, pResponse, pVhost)) return true;
		
		final JcHtmlBuilder html = new JcHtmlBuilder();
		final int seconds = 4;
		// The browser reloads the last view after the delay; if nothing is listening by then, that
		// reload fails.
		html.addMetaRedirect(Index.getLinkToLastView(), seconds);
		html.addH1("System shutting down...");
		html.addH2("Browser will try to reconnect in " + seconds + " seconds");

		// Exiting on another thread after 500 ms lets this method return so the response can be
		// written. Calling System.exit here directly would end the process before the page is
		// sent.
		new Thread(() -> { JcUThread.sleep(500); System.exit(0); }).start();

		pResponse.write_setOk_setHtml(html.toString());
		return true;
	}

	
}
