/*
 * Keeps logged-in users in a static in-memory map from random session id to PMUser, and the id
 * travels to the client in a cookie named SESSION_ID_TAG. ensureLoggedin checks the cookie against
 * the map. A request without a known session is redirected to the login page, unless it comes from
 * a local socket, in which case a new PMUser is logged in for it. logout removes the entry, and
 * sessions last only as long as the process.
 */
package jc.io.net.http.kitten.pages.impl.projectmanager.util;

import java.security.SecureRandom;
import java.util.HashMap;

import jc.io.net.http.kitten.JcHttpKitten;
import jc.io.net.http.kitten.pages.KittenPageIf;
import jc.io.net.http.kitten.pages.impl.projectmanager.Session_Login;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.PMUser;
import jc.io.net.http.kitten.tools.config.VHost;
import jc.lib.io.net.sockets.JcUSocket;
import jc.lib.io.textencoded.http.server3.exchange.request.JcHttpRequest;
import jc.lib.io.textencoded.http.server3.exchange.response.JcHttpResponse;

public class USession {

	public static final String SESSION_ID_TAG = "JC_KITTEN_PM";
	/**
	 * Static state shared by all requests and all callers of this class.
	 */
	private static final HashMap<Long, PMUser> sSessions = new HashMap<Long, PMUser>();
	private static final SecureRandom sRandom = new SecureRandom();

	/**
	 * A true result means the request may go on. A false result means the response is already set
	 * to redirect to Session_Login, and the caller should stop.
	 */
	public static boolean ensureLoggedin(JcHttpKitten pKitten, JcHttpRequest pRequest, JcHttpResponse pResponse, VHost pVhost) throws InstantiationException, IllegalAccessException {
		Long sessionId = pRequest.getCookie().getSessionId(SESSION_ID_TAG);
		PMUser user = sessionId == null ? null : sSessions.get(sessionId);
		if (sessionId == null || user == null) {
			// only allow local
			if (!JcUSocket.isSocketLocal(pRequest.getNativeHttpExchange().getRemoteAddress())) {
				pResponse.setReplyCodeRedirectTo(KittenPageIf.getLinkTo(Session_Login.class));
				return false;
			}
			user = new PMUser();
			loginUser(pRequest, pResponse, user);
		}
		System.out.println("User logged in: " + user);
		return true;
	}

	public static Long loginUser(JcHttpRequest pRequest, JcHttpResponse pResponse, PMUser pUser) {
		// Every login gets a new non-negative random id, so an id the client sent before cannot
		// take over the session.
		final Long sessionId = sRandom.nextLong() & Long.MAX_VALUE;
		sSessions.put(sessionId, pUser);
		// The cookie carries the id as a decimal string, which later requests send back for
		// lookup.
		pResponse.setCookie_Session(SESSION_ID_TAG, sessionId + "");
		return sessionId;
	}

	/**
	 * Returns the removed id, or null when the request has no session cookie. An id not in the map
	 * leaves the map unchanged and is still returned.
	 */
	public static Long logout(JcHttpRequest pRequest) {
		Long sessionId = pRequest.getCookie().getSessionId(SESSION_ID_TAG);
		if (sessionId == null) {
			return null;
		}
		sSessions.remove(sessionId);
		return sessionId;
	}

}
