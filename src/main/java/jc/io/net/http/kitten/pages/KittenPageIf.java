package jc.io.net.http.kitten.pages;

import jc.io.net.http.kitten.JcHttpKitten;
import jc.io.net.http.kitten.tools.config.VHost;
import jc.lib.io.textencoded.http.server3.exchange.request.JcHttpRequest;
import jc.lib.io.textencoded.http.server3.exchange.response.JcHttpResponse;

public interface KittenPageIf {

	String PAGES_PACKAGE = "jc.io.net.http.kitten.pages.impl.";

	boolean handleRequest(JcHttpKitten pKitten, JcHttpRequest pRequest, JcHttpResponse pResponse, VHost pVHost) throws Exception;

	/**
	 * By default a page handles one address: "/" + its class name below {@link #PAGES_PACKAGE}, '.' turned into '/', e.g. "/notes/List".
	 */
	default String[] getHandledPages() {
		return new String[] { "/" + getClass().getName().replace(PAGES_PACKAGE, "").replace('.', '/') };
	}

	/**
	 * The first address the page class handles.
	 */
	@SuppressWarnings("deprecation") static String getLinkTo(final Class<?> pPageClass) throws InstantiationException, IllegalAccessException {
		return ((KittenPageIf) pPageClass.newInstance()).getHandledPages()[0];
	}

	static String getLinkTo(final Class<?> pPageClass, final String pParameters) throws InstantiationException, IllegalAccessException {
		return getLinkTo(pPageClass) + "?" + pParameters;
	}

	/**
	 * @param pQuery appended as it is ("?id=1"), may be null
	 */
	static String createAnchorTo(final Class<?> pPageClass, final String pText, final String pQuery) throws InstantiationException, IllegalAccessException {
		return "<a href='" + getLinkTo(pPageClass) + (pQuery == null ? "" : pQuery) + "'>" + pText + "</a>";
	}

	/**
	 * @param pParameters without '?' ("id=1")
	 */
	static String createAnchorTo2(final Class<?> pPageClass, final String pText, final String pParameters) throws InstantiationException, IllegalAccessException {
		return "<a href='" + getLinkTo(pPageClass, pParameters) + "'>" + pText + "</a>";
	}

	/**
	 * Ends the request: the exception reaches {@link JcHttpKitten#handleRequest}, which answers with an error page showing pMessage.
	 */
	static void throwErr(final JcHttpResponse pResponse, final String pMessage) {
		throw new IllegalArgumentException(pMessage);
	}

}
