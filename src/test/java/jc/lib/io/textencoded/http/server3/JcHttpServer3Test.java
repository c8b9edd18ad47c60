/*
 * Runs the JcHttpExchange request and response wrappers inside the JDK's own HttpServer on a
 * loopback port and calls it with the JDK HttpClient. The single handler wraps each exchange and
 * runs whatever Page the current test stored in sPage. It turns an exception into a 500 reply,
 * then sends and closes. Each test therefore sets sPage before sending its requests and checks the
 * reply that page built.
 */
package jc.lib.io.textencoded.http.server3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import jc.lib.io.net.sockets.JcUSocket;
import jc.lib.io.textencoded.http.server3.exchange.JcHttpExchange;
import jc.lib.io.textencoded.http.server3.exchange.request.JcHttpParameters;

class JcHttpServer3Test {

	interface Page {
		/**
		 * Unlike Runnable it may throw, so a failing page ends up in the 500 path.
		 */
		void run(JcHttpExchange pExchange) throws Exception;
	}

	private static HttpServer		sServer;
	/**
	 * Written by the test thread and read by the server's handler thread, hence volatile.
	 */
	private static volatile Page	sPage;
	private static final HttpClient	sClient	= HttpClient.newHttpClient();

	@BeforeAll
	static void start() throws Exception {
		// Port 0 lets the system pick a free port; get() reads it back from the server address.
		sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// as JcHttpKitten.handleRequest: the page fills the response, send() follows
		sServer.createContext("/", ex -> {
			final JcHttpExchange x = new JcHttpExchange(ex);
			try {
				sPage.run(x);
			} catch (final Exception e) {
				// The exception text becomes the reply instead of escaping the handler.
				x.Response.setReplyCodeInternalServerError(e.toString());
			}
			x.Response.send();
			ex.close();
		});
		sServer.start();
	}

	@AfterAll
	static void stop() {
		sServer.stop(0);
	}

	private static HttpResponse<String> get(final String pPath, final HttpRequest.Builder pBuilder) throws Exception {
		final URI uri = URI.create("http://127.0.0.1:" + sServer.getAddress().getPort() + pPath);
		return sClient.send(pBuilder.uri(uri).build(), HttpResponse.BodyHandlers.ofString());
	}

	@Test
	void parametersFromQueryAndFormBody() throws Exception {
		sPage = x -> {
			final JcHttpParameters p = x.Request.getParameters();
			// Joins the checked values with "|" so one body string shows all the results in order.
			x.Response.write_setOk_setHtml(p.getValue("a").toInt() + "|" + String.join(",", p.getValue("t").toStringArray()) + "|" + p.getValue("e").toString().isEmpty() + "|"
					+ p.getValue("missing").isNull() + "|" + p.getValue("n\u00fc").toString() + "|" + p.getValue("f").toString() + "|" + x.Request.getCookie().getSessionId("JC") + "|"
					+ JcUSocket.isSocketLocal(x.Request.getNativeHttpExchange().getRemoteAddress()) + "|" + x.Request.getFileWithoutOptions());
		};
		// "t" comes twice in the query and once in the body, "e" is empty, one name and value are
		// percent-encoded UTF-8, and the body carries an encoded "=".
		final HttpResponse<String> r = get("/dir/page?a=7&t=x&t=y&e=&n%C3%BC=%C3%A4+b%26c", HttpRequest.newBuilder()
				.header("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8").header("Cookie", "other=1; JC=42")
				.POST(HttpRequest.BodyPublishers.ofString("f=v%3Dw&t=z")));
		assertEquals(200, r.statusCode());
		// Query values come before body values for "t"; "+" decodes to a space and %26 to "&"; an
		// empty value is an empty string while an absent name is null; the JC cookie is found
		// among others; and the path drops the query.
		assertEquals("7|x,y,z|true|true|\u00e4 b&c|v=w|42|true|/dir/page", r.body());
		assertEquals("text/html; charset=UTF-8", r.headers().firstValue("Content-Type").get());
	}

	@Test
	void staticFileWithContentTypeOnlyBelowTheFolder(@TempDir final Path pDir) throws Exception {
		final File www = pDir.resolve("www").toFile();
		Files.createDirectories(www.toPath().resolve("sub"));
		Files.writeString(www.toPath().resolve("sub/a.css"), "p{}");
		Files.writeString(pDir.resolve("secret.css"), "no");
		sPage = x -> {
			// handleDefaultFileRequest returns false when it serves nothing, and the page then
			// writes the fallback text.
			if (!JcHttpHandler.handleDefaultFileRequest(www, x)) x.Response.write_setOk_setHtml("File cannot be found");
		};
		final HttpResponse<String> r = get("/sub/a.css", HttpRequest.newBuilder());
		assertEquals(200, r.statusCode());
		// The content type follows from the .css extension.
		assertEquals("text/css; charset=UTF-8", r.headers().firstValue("Content-Type").get());
		assertEquals("p{}", r.body());
		assertEquals("File cannot be found", get("/sub/b.css", HttpRequest.newBuilder()).body());
		// A path that climbs out of www to secret.css is not served, so the fallback text comes
		// back instead of that file's content.
		assertEquals("File cannot be found", get("/sub/../../secret.css", HttpRequest.newBuilder()).body());
	}

}
