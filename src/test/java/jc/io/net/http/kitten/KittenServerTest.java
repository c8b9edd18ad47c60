/*
 * End-to-end tests of the HTTP server. Most tests send requests to the single in-process server
 * that KittenTestServer starts. Its get and post helpers do not follow redirects, so a test can
 * read the Location header itself. Two tests instead write their own config into a temporary
 * folder and start a server in a child JVM on a free port, then poll it with getLoaded until its
 * pages have compiled. Tests that store notes or users make their names unique with
 * System.nanoTime, because that data outlives the run.
 */
package jc.io.net.http.kitten;

import static jc.io.net.http.kitten.KittenTestServer.get;
import static jc.io.net.http.kitten.KittenTestServer.post;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.http.HttpClient;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Collections;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jc.io.net.http.kitten.KittenTestServer.Reply;
import jc.io.net.http.kitten.pages.PagesManager;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.PMUser;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.UProject;

class KittenServerTest {

	/**
	 * Client for the servers started in a child JVM; get, post and send only reach the in-process
	 * server's port.
	 */
	private static final HttpClient sHttp = HttpClient.newHttpClient();

	/**
	 * Starts the shared server once per JVM and blocks until its pages are READY; any later call
	 * only waits again.
	 */
	@BeforeAll static void start() throws Exception {
		KittenTestServer.start();
	}

	@Test void staticFileComesWithItsContentType() throws Exception {
		final Reply r = get("/projectmanager/img/download.png");
		assertEquals(200, r.status());
		assertEquals("image/png", r.header("Content-Type"));
	}

	@Test void missingFileGivesNotFoundPage() throws Exception {
		// Only the text of the not-found page is checked, not its status code.
		assertTrue(get("/no/such.txt").body().contains("File cannot be found: /no/such.txt"));
	}

	@Test void dontTouchFileIsRefused() throws Exception {
		// The server's own config file is answered with 403 instead of its contents.
		assertEquals(403, get("/kitten.properties").status());
	}

	@Test void pluginManagerListsLoadedPages() throws Exception {
		// A loaded page is listed with its link, its source path and OK in the last column
		// checked; TOC.java is expected with no in that column.
		final String body = get("/PluginManager").body();
		assertTrue(body.contains("<a href='/notes/List'>/notes/List</a></td><td>src/main/java/jc/io/net/http/kitten/pages/impl/notes/List.java</td><td>OK"), body);
		assertTrue(body.contains("pages/impl/TOC.java</td><td>no"), body);
	}

	@Test void ctrlIndexListsOnlyCtrlPages() throws Exception {
		// The ctrl index links the ctrl pages only, so no notes path may appear in it.
		final String body = get("/ctrl/Index").body();
		assertTrue(body.contains("<a href='/ctrl/Restart'>"), body);
		assertFalse(body.contains("/notes/"), body);
	}

	@Test void reloadAndCtrlRestartLoadThePagesAnew() throws Exception {
		// start returns the already running server, which the test needs in order to compare its
		// page managers.
		final JcHttpKitten kitten = KittenTestServer.start();
		PagesManager before = kitten.getPluginManager();
		// Both /reload and /ctrl/Restart must install a new PagesManager; assertNotSame compares
		// references, so reloading into the same instance would fail.
		assertEquals(200, get("/reload").status());
		assertNotSame(before, kitten.getPluginManager());
		// The new manager compiles the pages again, and waiting for READY keeps this and later
		// tests from hitting pages that are still loading.
		KittenTestServer.waitReady();
		before = kitten.getPluginManager();
		assertEquals("Reloaded all pages!", get("/ctrl/Restart").body());
		assertNotSame(before, kitten.getPluginManager());
		KittenTestServer.waitReady();
	}

	@Test void editedPageAnswersAfterReload(@TempDir final Path pDir) throws Exception {
		// The copy sits under the same package folders as the original page, and only its reply
		// text is changed.
		final Path pages = pDir.resolve("jc/io/net/http/kitten/pages/impl"), page = pages.resolve("ctrl/Restart.java");
		Files.createDirectories(page.getParent());
		final String source = Files.readString(Path.of("src/main/java/jc/io/net/http/kitten/pages/impl/ctrl/Restart.java"));
		Files.writeString(page, source.replace("Reloaded all pages!", "edited once"));
		final int port = KittenTestServer.freePort();
		// The Java literal "\\\\." becomes \\. in the file and \. once Properties reads it, so
		// parseFiles holds the regex .*\.java; one vhost s serves the temp folder statically and
		// the copied page tree dynamically.
		Files.writeString(pDir.resolve("k.properties"), "parseFiles=.*\\\\.java\nvhosts=s\nvhost.s.port=" + port + "\nvhost.s.staticFolder=" + pDir + "\nvhost.s.dynamicFolder=" + pages + "\n");
		// The child's output goes to out.txt inside the temp folder, which JUnit removes
		// afterwards.
		final Process p = KittenTestServer.startProcess(pDir, pDir.resolve("k.properties"));
		try {
			// getLoaded retries every 200 ms while connections are refused or the loading page
			// comes back, so the first text it returns is the compiled edit.
			assertEquals("edited once", KittenTestServer.getLoaded(sHttp, "http://localhost:" + port + "/ctrl/Restart"));
			KittenTestServer.getLoaded(sHttp, "http://localhost:" + port + "/none");
			// After the file is rewritten, /reload makes the server compile it again, and the next
			// GET must show the second text.
			Files.writeString(page, source.replace("Reloaded all pages!", "edited twice"));
			KittenTestServer.getLoaded(sHttp, "http://localhost:" + port + "/reload");
			assertEquals("edited twice", KittenTestServer.getLoaded(sHttp, "http://localhost:" + port + "/ctrl/Restart"));
		} finally {
			// Destroyed in finally so a failed assertion does not leave the child JVM running on
			// the port.
			p.destroy();
		}
	}

	/**
	 * Creating a note answers with a redirect whose id sits between ?id= and the next &, so a
	 * Location such as /notes/EditNote?id=17&parentId=0 gives 17; any other shape leaves the text
	 * unchanged and parseInt throws.
	 */
	private static int createNote(final String pQuery) throws Exception {
		final String loc = get("/notes/CreateNote" + pQuery).header("Location");
		return Integer.parseInt(loc.replaceAll(".*[?]id=(\\d+)&.*", "$1"));
	}

	/**
	 * Expected HTML of one list row: three &nbsp; per depth level, so depth 1 gives three,
	 * followed by a link that carries both id and parentId.
	 */
	private static String row(final int pDepth, final int pId, final int pParentId, final String pText) {
		return "<tr><td>" + "&nbsp;".repeat(3 * pDepth) + "<a href='/notes/EditNote?id=" + pId + "&parentId=" + pParentId + "'>" + pId + "</a></td><td>" + pText + "</td></tr>";
	}

	@Test void notesTreeCreateSaveEditDelete() throws Exception {
		// Unique text, so rows from earlier runs cannot satisfy the contains checks.
		final String t = "n" + System.nanoTime();
		// An empty query creates a note without a parent; saving it with parentId=0 must redirect
		// with 303.
		final int root = createNote("");
		assertEquals(303, post("/notes/SaveNote", "id=" + root + "&parentId=0&text=" + t + "r").status());
		final int child = createNote("?parentId=" + root);
		// The edit page of a new child must prefill the parentId field with its parent.
		assertTrue(get("/notes/EditNote?id=" + child + "&parentId=" + root).body().contains("name='parentId' value='" + root + "'"));
		assertEquals("/notes/List", post("/notes/SaveNote", "id=" + child + "&parentId=" + root + "&text=" + t + "c").header("Location"));
		String list = get("/notes/List").body();
		// The root is expected at depth 0 and the child at depth 1, with its parent in the link.
		assertTrue(list.contains(row(0, root, 0, t + "r")) && list.contains(row(1, child, root, t + "c")), list);

		// the child edited through the list's link and saved stays under its parent
		final String edit = get(list.replaceAll("(?s).*href='(/notes/EditNote\\?id=" + child + "\\b[^']*)'.*", "$1")).body();
		// The parentId is copied from the form, with \d* allowing an empty value, so the check
		// below fails if the form lost the parent.
		post("/notes/SaveNote", "id=" + child + "&parentId=" + edit.replaceAll("(?s).*name='parentId' value='(\\d*)'.*", "$1") + "&text=" + t + "e");
		list = get("/notes/List").body();
		assertTrue(list.contains(row(1, child, root, t + "e")), list);

		// Deleting redirects to the list; the root is deleted last without assertions.
		assertEquals("/notes/List", get("/notes/DeleteNote?id=" + child).header("Location"));
		assertFalse(get("/notes/List").body().contains(t + "e"));
		get("/notes/DeleteNote?id=" + root);
	}

	@Test void editNoteWithoutIdGivesErrorPage() throws Exception {
		// Without an id the page fails with 500 and puts its message in the body.
		final Reply r = get("/notes/EditNote");
		assertEquals(500, r.status());
		assertTrue(r.body().contains("No valid ID given!"), r.body());
	}

	@Test void remoteRequestsNeedALogin() throws Exception {
		// Takes the IPv4 address of an up, non-loopback interface, keeping the last one found.
		// Requests to that address count as remote, while the other tests reach the server through
		// localhost without logging in.
		String host = null;
		for (final NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
			for (final InetAddress a : Collections.list(ni.getInetAddresses()))
				if (ni.isUp() && !a.isLoopbackAddress() && a instanceof Inet4Address) host = a.getHostAddress();
		// Machines without such an address skip the test instead of failing it.
		Assumptions.assumeTrue(host != null, "no non-loopback address");
		final String login = "/projectmanager/Session_Login";
		// Remote requests without a session are redirected to the login page, for ordinary pages
		// and for /reload alike.
		assertEquals(login, KittenTestServer.send(host, "/notes/List", null).header("Location"));
		assertEquals(login, KittenTestServer.send(host, "/reload", null).header("Location"));

		// The user is saved straight through the persistence layer, with a unique name so that
		// reruns do not collide.
		final PMUser u = new PMUser();
		u.mName = "u" + System.nanoTime();
		u.mPassword = "pw";
		UProject.sPA.save(u);
		// A wrong password shows the error on the login page instead of redirecting.
		assertTrue(KittenTestServer.send(host, login, "name=" + u.mName + "&password=bad").body().contains("Wrong name or password!"));
		// The login is sent with a made-up session cookie. Only the cookie set in the reply, cut
		// before its first ';' to drop its attributes, grants access; the made-up value is still
		// sent to the login page.
		final Reply in = KittenTestServer.send(host, login, "name=" + u.mName + "&password=pw", "Cookie", "JC_KITTEN_PM=4242");
		assertEquals("/projectmanager/Index", in.header("Location"));
		final String cookie = in.header("Set-Cookie").replaceAll(";.*", "");
		assertEquals(200, KittenTestServer.send(host, "/notes/List", null, "Cookie", cookie).status());
		assertEquals(login, KittenTestServer.send(host, "/notes/List", null, "Cookie", "JC_KITTEN_PM=4242").header("Location"));

		// After logout the same cookie no longer opens pages.
		KittenTestServer.send(host, "/projectmanager/Session_Logout", null, "Cookie", cookie);
		assertEquals(login, KittenTestServer.send(host, "/notes/List", null, "Cookie", cookie).header("Location"));
	}

	@Test void httpsVhostServesOverTls(@TempDir final Path pDir) throws Exception {
		final String ks = pDir.resolve("ks.p12").toString(), bin = System.getProperty("java.home") + "/bin/";
		// keytool from the running JDK writes a key pair for localhost whose SAN entry lets
		// hostname checking pass; exit code 0 is required before the test goes on.
		assertEquals(0, new ProcessBuilder(bin + "keytool", "-genkeypair", "-keystore", ks, "-storepass", "secret", "-alias", "k", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost").inheritIO().start().waitFor());
		Files.writeString(pDir.resolve("hi.txt"), "hello");
		final int port = KittenTestServer.freePort();
		// The dynamic folder points to a path that is never created, so only the static hi.txt is
		// served; https=true makes the vhost answer over TLS.
		Files.writeString(pDir.resolve("k.properties"), "parseFiles=.*\\\\.java\nvhosts=s\nvhost.s.port=" + port + "\nvhost.s.https=true\nvhost.s.staticFolder=" + pDir + "\nvhost.s.dynamicFolder=" + pDir.resolve("none") + "\n");
		// The child JVM gets its key through the javax.net.ssl keystore properties.
		final Process p = KittenTestServer.startProcess(pDir, pDir.resolve("k.properties"), "-Djavax.net.ssl.keyStore=" + ks, "-Djavax.net.ssl.keyStorePassword=secret");
		try {
			// The client uses the generated store as its trust store, so it accepts the child's
			// certificate.
			final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(KeyStore.getInstance(new File(ks), "secret".toCharArray()));
			final SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(null, tmf.getTrustManagers(), null);
			final HttpClient c = HttpClient.newBuilder().sslContext(ssl).build();
			assertEquals("hello", KittenTestServer.getLoaded(c, "https://localhost:" + port + "/hi.txt"));
		} finally {
			p.destroy();
		}
	}

}
