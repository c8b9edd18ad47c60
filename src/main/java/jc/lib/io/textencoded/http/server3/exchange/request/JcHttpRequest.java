/*
 * Reads one request from the wrapped native exchange: its path, its cookies, and parameters taken
 * from the query and from a form-encoded body. Parameters are parsed on the first call and cached,
 * as reading the body consumes its stream.
 */
package jc.lib.io.textencoded.http.server3.exchange.request;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpExchange;

import jc.lib.io.textencoded.http.enums.JcEHttpContentType;

public class JcHttpRequest {

	private final HttpExchange	mExchange;
	private JcHttpParameters		mParameters;

	public JcHttpRequest(final HttpExchange pExchange) {
		this.mExchange = pExchange;
	}

	public HttpExchange getNativeHttpExchange() {
		return this.mExchange;
	}

	/**
	 * The decoded path, without the query.
	 */
	public String getFileWithoutOptions() {
		return this.mExchange.getRequestURI().getPath();
	}

	/**
	 * Parameters of the query and of a form-encoded body. The body is read on the first call.
	 */
	public JcHttpParameters getParameters() throws IOException {
		// Query pairs are parsed before body pairs, so a name given in both yields all its values,
		// the query's first.
		if (this.mParameters == null) {
			final JcHttpParameters params = new JcHttpParameters();
			params.parse(this.mExchange.getRequestURI().getRawQuery());
			final String type = this.mExchange.getRequestHeaders().getFirst("Content-Type");
			// startsWith also matches a type that carries parameters such as a charset.
			if (type != null && type.startsWith(JcEHttpContentType.HTTP_POST_FORM.mText)) {
				params.parse(new String(this.mExchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			}
			this.mParameters = params;
		}
		return this.mParameters;
	}

	public JcHttpCookie getCookie() {
		return new JcHttpCookie(this.mExchange.getRequestHeaders().get("Cookie"));
	}

}
