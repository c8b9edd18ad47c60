/*
 * Runs an HTTP or HTTPS server set up from a ConfigFile. main reads the -config argument, and the
 * constructor creates one fixed thread pool and calls reloadPages. reloadPages starts a server on
 * each configured vhost port not yet served and routes every path to handleRequest with that
 * vhost. It then replaces the PagesManager, which loads dynamic pages on its own thread.
 * handleRequest takes one branch per request: a status page while pages load, the /reload action,
 * a registered page, a refusal for forbidden extensions, or a static file. Its finally block sends
 * the response and closes the exchange.
 */
package jc.io.net.http.kitten;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

import jc.io.net.http.kitten.pages.KittenPageIf;
import jc.io.net.http.kitten.pages.PageConfig;
import jc.io.net.http.kitten.pages.PagesManager;
import jc.io.net.http.kitten.pages.impl.JcHtmlBuilder;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.USession;
import jc.io.net.http.kitten.tools.config.ConfigFile;
import jc.io.net.http.kitten.tools.config.VHost;
import jc.lib.debug.JcUDebug;
import jc.lib.io.textencoded.http.server3.JcHttpHandler;
import jc.lib.io.textencoded.http.server3.exchange.JcHttpExchange;
import jc.lib.io.textencoded.http.server3.exchange.request.JcHttpRequest;
import jc.lib.io.textencoded.http.server3.exchange.response.JcHttpResponse;
import jc.lib.lang.JcArgProcessor;
import jc.lib.lang.JcUFile;
import jc.lib.lang.date.JcUDate;
import jc.lib.lang.exception.handling.JcUExceptionHandler;
import jc.lib.lang.string.regex.JcURegEx;
import jc.lib.lang.thread.JcUThread;

public class JcHttpKitten {

	/**
	 * Size of the single pool that every server started by this instance shares, so all vhosts'
	 * requests compete for these five threads.
	 */
	public static final int HTTP_HANDLER_THREADS = 5;

	public static String[] sArgs;

	public static void main(final String[] args) throws FileNotFoundException, IOException {
		JcUThread.registerUncaughtExceptionHandler();

		{
			// DEBUG
			final String[] paths = System.getProperty("java.class.path").split(File.pathSeparator);
			System.out.println("JcHttpKitten.main() class path");
			for (final String path : paths)
				System.out.println("\t" + path);
		}

		sArgs = args;
		JcArgProcessor.addOption("-config=?", "Config file needed to run.");
		JcArgProcessor.printOptions();
		JcUDebug.parseMainParamsForDebug(args);

		final ConfigFile f = new ConfigFile(JcArgProcessor.getValue(args, "-config").toString());

		// Construction starts the servers and the page loader, so main keeps no reference to the
		// instance.
		new JcHttpKitten(f);
	}

	/**
	 * Running servers keyed by port, so a reload can tell which ports are already served; only
	 * reloadPages writes it.
	 */
	private final HashMap<Integer, HttpServer> mServers = new HashMap<>();
	private final ExecutorService mExecutor;
	private final ConfigFile mConfigFile;
	/**
	 * Volatile because /reload makes a handler thread swap in a new manager while other handler
	 * threads read this field.
	 */
	private volatile PagesManager mPluginManager;

	public JcHttpKitten(final ConfigFile pConfigFile) {
		this.mConfigFile = pConfigFile;
		// This one pool becomes the executor of every server created in reloadPages.
		this.mExecutor = Executors.newFixedThreadPool(HTTP_HANDLER_THREADS);

		reloadPages();
	}

	public ConfigFile getConfigFile() {
		return this.mConfigFile;
	}

	public PagesManager getPluginManager() {
		return this.mPluginManager;
	}

	public void reloadPages() {
		System.out.println("Parse files:\t" + this.mConfigFile.mParseFiles);
		System.out.println("Load files:\t" + this.mConfigFile.mLoadFiles);
		System.out.println("Don't touch files:\t" + this.mConfigFile.mDontTouchFiles);

		// running servers are kept (stopping them would drop the reply to the request asking for the reload); missing ones start
		for (final VHost vhostConfig : this.mConfigFile.mVHosts) {
			try {
				final Integer port = vhostConfig.getPort();
				HttpServer server = this.mServers.get(port);
				if (server != null)
					continue;

				final boolean http_secure = vhostConfig.isHTTPS();
				// Binds the wildcard address, so here vhosts are told apart only by port.
				final InetSocketAddress bindAddress = new InetSocketAddress(port);
				if (http_secure) {
					// A backlog of 0 lets the system choose the queue length.
					final HttpsServer secureServer = HttpsServer.create(bindAddress, 0);
					// The JVM's default SSL context is used, so the certificate comes from the
					// standard javax.net.ssl key store settings, not from the vhost config.
					secureServer.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
					server = secureServer;
				} else
					server = HttpServer.create(bindAddress, 0);
				// The vhost is captured when the server is created, and existing servers are
				// skipped above, so a reload does not apply changed vhost settings to a port
				// already served.
				server.createContext("/", (final HttpExchange pExchange) -> handleRequest(pExchange, vhostConfig));
				server.setExecutor(this.mExecutor);
				server.start();
				// Stored only after start succeeds; if create or start throws, the port stays
				// absent and the next reload tries it again.
				this.mServers.put(port, server);
				System.out.println("Started " + (http_secure ? "HTTP-S" : "HTTP") + " server on port " + port + " for '" + vhostConfig.getName() + "' with " + this.mConfigFile.mThreadPoolSize + " Threads");
			} catch (final Exception e) {
				System.err.println("Possible Error in VHost Config: " + vhostConfig);
				e.printStackTrace();
			}
		}

		// The new manager begins in LISTING and loads in the background, so later requests get the
		// loading page until it reaches READY.
		this.mPluginManager = new PagesManager(this);
	}


	public void handleRequest(final HttpExchange pExchange, final VHost pVhostConfig) {
		final JcHttpExchange exchg = new JcHttpExchange(pExchange);
		final JcHttpRequest req = exchg.Request;
		final JcHttpResponse resp = exchg.Response;

		System.out.println(JcUDate.SCIENTIFIC.format(new Date()) + ": " + pExchange.getRemoteAddress() + " => " + pExchange.getRequestURI());
		try {
			String requestedFile = req.getFileWithoutOptions();
			final String fileExt = JcUFile.getFileExtension(requestedFile, true);
			final JcHtmlBuilder html = new JcHtmlBuilder();

			// Checked first, so no page, file or /reload is served while the manager is listing or
			// compiling; a null manager skips this and the plugin branch.
			if (getPluginManager() != null && getPluginManager().getStatus() != PagesManager.Status.READY) {
				final int seconds = 1;
				// A one-second meta redirect makes the browser return, so the client keeps polling
				// until loading ends.
				html.addMetaRedirect("", seconds);
				html.addP(getPluginManager().getStatusString());
				html.addH2("Browser will refresh page in " + seconds + " seconds");
				resp.write_setOk_setHtml(html.toString());
			} else if (Objects.equals(requestedFile, "/reload")) {
				// as /ctrl/Restart: local requests and logged in users only
				if (USession.ensureLoggedin(this, req, resp, pVhostConfig)) reloadPages();
			} else if (getPluginManager() != null && getPluginManager().willHandleAddress(requestedFile)) {
				// Lookup uses the exact path without options; the page then gets the vhost stored
				// in its own config, not the vhost of the port that received the request.
				final PageConfig pc = getPluginManager().getPluginConfig(requestedFile);
				final KittenPageIf p = pc.getPlugin();
				p.handleRequest(this, req, resp, pc.getVHost());
			} else if (JcURegEx.matches(getConfigFile().mParseFiles, fileExt) || JcURegEx.matches(getConfigFile().mLoadFiles, fileExt)) {
				//TODO migrate to plugin
			} else if (JcURegEx.matches(getConfigFile().mDontTouchFiles, fileExt)) {
				//TODO migrate to plugin
				System.out.println("KittenHandler.handleRequest() NO ALLOWED: " + requestedFile);
				// Extensions matching mDontTouchFiles are refused here, before the static folder
				// is consulted.
				resp.setReplyCodeNotAllowed("You're not allowed to access the resource '" + requestedFile + "'!");
			} else {
				// dlfile only feeds the two log lines; the file itself is served by
				// handleDefaultFileRequest from the vhost's static folder.
				final File dlfile = new File(pVhostConfig.getStaticFolder(), requestedFile);
				System.err.println("REQ File: " + dlfile);
				System.out.println("Exists: " + dlfile.exists());

				final boolean done = JcHttpHandler.handleDefaultFileRequest(pVhostConfig.getStaticFolderFile(), exchg);
				// false means the default handler did not answer, so a 200 page with the request
				// details is written instead of an error code.
				if (!done) {
					System.out.println("KittenHandler.handleRequest() UNKNOWN: " + requestedFile);
					html.addH3("Got request @" + System.currentTimeMillis());
					// The path comes from the client, so it is escaped before going into the HTML.
					html.addH3("File: " + escapeHtml(requestedFile));
					html.addH3("vhost: " + pVhostConfig);

					html.addRed("File cannot be found: " + escapeHtml(requestedFile));
					resp.write_setOk_setHtml(html.toString());
				}
			}
		} catch (final Throwable e) {
			e.printStackTrace();
			final String msg = JcUExceptionHandler.getNestedExceptions_simple(e);
			System.err.println(msg);
			resp.setContentTypeHtml();
			resp.setReplyCodeInternalServerError("ERROR: " + escapeHtml(msg));
		} finally {
			try {
				// Sends whatever the branches set; an IOException from send is ignored, so the
				// exchange is still closed.
				resp.send();
			} catch (final IOException e) {}
			pExchange.close();
		}
	}

	/**
	 * Replaces the five HTML-special characters with entities; String.valueOf turns null into the
	 * text null. Example: a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;.
	 */
	private static String escapeHtml(final String pText) {
		final String text = String.valueOf(pText);
		final StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			final char c = text.charAt(i);
			switch (c) {
				case '&':
					sb.append("&amp;");
					break;
				case '<':
					sb.append("&lt;");
					break;
				case '>':
					sb.append("&gt;");
					break;
				case '"':
					sb.append("&quot;");
					break;
				case '\'':
					sb.append("&#39;");
					break;
				default:
					sb.append(c);
			}
		}
		return sb.toString();
	}

}
