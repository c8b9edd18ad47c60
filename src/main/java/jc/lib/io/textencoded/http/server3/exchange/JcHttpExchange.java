/*
 * Wraps one native HttpExchange into a request view and a response view that share it; both are
 * built once in the constructor and never replaced.
 */
package jc.lib.io.textencoded.http.server3.exchange;

import com.sun.net.httpserver.HttpExchange;

import jc.lib.io.textencoded.http.server3.exchange.request.JcHttpRequest;
import jc.lib.io.textencoded.http.server3.exchange.response.JcHttpResponse;

public class JcHttpExchange {

	public final JcHttpRequest	Request;
	public final JcHttpResponse	Response;

	public JcHttpExchange(final HttpExchange pExchange) {
		this.Request = new JcHttpRequest(pExchange);
		this.Response = new JcHttpResponse(pExchange);
	}

}
