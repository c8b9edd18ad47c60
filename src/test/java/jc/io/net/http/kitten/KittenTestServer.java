package jc.io.net.http.kitten;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpHeaders;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import jc.io.net.http.kitten.pages.PagesManager;
import jc.io.net.http.kitten.tools.config.ConfigFile;

/**
 * One JcHttpKitten per test JVM, started in-process from the example config kitten.properties on a free port,
 * and small HTTP helpers that do not follow redirects.
 */
public final class KittenTestServer {

	public record Reply(int status, HttpHeaders headers, String body) {
		public String header(final String pName) {
			return this.headers.firstValue(pName).orElse(null);
		}
	}

	private static final HttpClient	sClient	= HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NEVER).build();
	private static JcHttpKitten		sKitten;
	private static int				sPort;

	/**
	 * Starts the server once and waits until its pages are READY.
	 */
	public static synchronized JcHttpKitten start() throws Exception {
		if (sKitten == null) {
			final Properties p = new Properties();
			try (FileInputStream in = new FileInputStream("kitten.properties")) {
				p.load(in);
			}
			sPort = freePort();
			p.setProperty("vhost.main.port", sPort + "");
			final File config = File.createTempFile("kitten", ".properties");
			config.deleteOnExit();
			try (FileOutputStream out = new FileOutputStream(config)) {
				p.store(out, null);
			}
			sKitten = new JcHttpKitten(new ConfigFile(config.getPath()));
		}
		waitReady();
		return sKitten;
	}

	/**
	 * Starts the server in a child JVM with the running class path, its output in pDir/out.txt.
	 */
	public static Process startProcess(final Path pDir, final Path pConfig, final String... pJvmOptions) throws IOException {
		final ArrayList<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java"));
		cmd.addAll(List.of(pJvmOptions));
		cmd.addAll(List.of("-cp", System.getProperty("java.class.path"), JcHttpKitten.class.getName(), "-config=" + pConfig));
		return new ProcessBuilder(cmd).redirectOutput(pDir.resolve("out.txt").toFile()).redirectErrorStream(true).start();
	}

	/**
	 * Waits (at most 5 minutes: the first start compiles every page) until the pages are READY.
	 */
	public static void waitReady() throws InterruptedException {
		for (int i = 0; i < 3000; ++i) {
			final PagesManager pm = sKitten.getPluginManager();
			if (pm != null && pm.getStatus() == PagesManager.Status.READY) return;
			Thread.sleep(100);
		}
		throw new IllegalStateException("pages not READY");
	}

	/**
	 * GET pUrl from a server started by {@link #startProcess} once it answers and its pages are loaded.
	 */
	public static String getLoaded(final HttpClient pClient, final String pUrl) throws Exception {
		for (int i = 0; i < 600; ++i) {
			try {
				final HttpResponse<String> r = pClient.send(HttpRequest.newBuilder(URI.create(pUrl)).build(), HttpResponse.BodyHandlers.ofString());
				if (!r.body().contains("Browser will refresh page")) return r.body();
			} catch (final IOException e) {
				// not started yet
			}
			Thread.sleep(200);
		}
		throw new IllegalStateException("no reply from " + pUrl);
	}

	public static int freePort() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	public static int getPort() {
		return sPort;
	}

	/**
	 * GET http://localhost:port + pPathAndQuery; pHeaders are name, value pairs (e.g. "Cookie", "A=1").
	 */
	public static Reply get(final String pPathAndQuery, final String... pHeaders) throws Exception {
		return send("localhost", pPathAndQuery, null, pHeaders);
	}

	/**
	 * POST of the form-encoded pForm ("a=1&b=2").
	 */
	public static Reply post(final String pPath, final String pForm, final String... pHeaders) throws Exception {
		return send("localhost", pPath, pForm, pHeaders);
	}

	/**
	 * To another host name or address of this machine; pForm null sends a GET.
	 */
	public static Reply send(final String pHost, final String pPathAndQuery, final String pForm, final String... pHeaders) throws Exception {
		final HttpRequest.Builder b = HttpRequest.newBuilder(URI.create("http://" + pHost + ":" + sPort + pPathAndQuery));
		if (pHeaders.length > 0) b.headers(pHeaders);
		if (pForm != null) b.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(pForm));
		final HttpResponse<String> r = sClient.send(b.build(), HttpResponse.BodyHandlers.ofString());
		return new Reply(r.statusCode(), r.headers(), r.body());
	}

}
