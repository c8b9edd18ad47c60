/*
 * Finds, compiles and registers dynamic pages for a JcHttpKitten on a thread started by the
 * constructor. loadPages first registers the built-in PluginManager. Next it lists each vhost's
 * dynamic folder into a Pack (LISTING). It then compiles each file whose name matches the parse
 * pattern and records the result per file (LOADING), and finally sets READY. compileFile turns a
 * source file into a KittenPageIf instance, and registerPlugin maps each address that instance
 * handles to its PageConfig. Handler threads read the status and getStatusString while loading and
 * the address map once it is ready.
 */
package jc.io.net.http.kitten.pages;

import com.sun.org.apache.xalan.internal.xsltc.compiler.CompilerException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import jc.io.net.http.kitten.JcHttpKitten;
import jc.io.net.http.kitten.pages.impl.JcHtmlBuilder;
import jc.io.net.http.kitten.plugins.PluginManager;
import jc.io.net.http.kitten.tools.config.ConfigFile;
import jc.io.net.http.kitten.tools.config.VHost;
import jc.lib.collection.list.JcList;
import jc.lib.io.files.finder.JcFileFinder;
import jc.lib.io.textencoded.html.enums.TableCellAlign;
import jc.lib.lang.JcUFile;
import jc.lib.lang.exception.notimplemented.JcXNotImplementedCaseException;
import jc.lib.lang.reflect.JcUClass;
import jc.lib.lang.reflect.compiler.JcJavaFileCompiler;
import jc.lib.lang.string.JcUString;
import jc.lib.lang.thread.JcUThread;
import jc.lib.lang.thread.event.JcEvent;

public class PagesManager {

	/**
	 * Within one loadPages run the status only moves forward, from LISTING to LOADING to READY.
	 */
	public static enum Status {
		LISTING, LOADING, READY
	}

	/**
	 * Triggered once per successfully compiled file with this manager; the failure event carries
	 * the failed file instead.
	 */
	public final JcEvent<PagesManager> EVENT_FILEPARSED = new JcEvent<>();
	public final JcEvent<File> EVENT_FILEPARSEFAILED = new JcEvent<>();

	/**
	 * Address to page config; a later registration for the same address replaces the earlier one.
	 * Only the loader thread writes it, before READY.
	 */
	private final HashMap<String, PageConfig> mAddress2PluginMap = new HashMap<>(); //TODO handle address / vhost combi
	/**
	 * One PageConfig per source file, reused when the same file is compiled again so needsUpdate
	 * can skip unchanged files.
	 */
	private final HashMap<File, PageConfig> mFile2PluginMap = new HashMap<>();
	private final ArrayList<Pack> mPacks = new ArrayList<>();
	/**
	 * Read by getStatusString on handler threads while the loader writes it, hence concurrent; a
	 * missing key means the file has not been tried yet.
	 */
	private final ConcurrentHashMap<File, Boolean> mFileLoadedMap = new ConcurrentHashMap<>();

	private final JcHttpKitten mJcHttpKitten;
	// set by the loader thread, read by the handler threads; its READY publishes the maps
	private volatile Status mStatus = Status.LISTING;

	public PagesManager(final JcHttpKitten pJcHttpKitten) {
		this.mJcHttpKitten = pJcHttpKitten;

		// Loading runs on its own thread, so the constructor returns at once and reloadPages can
		// publish the manager while pages are still loading.
		new Thread(() -> loadPages()).start();
	}

	private void loadPages() {
		JcUThread.printHereNL();
		final ConfigFile cf = this.mJcHttpKitten.getConfigFile();

		{
			//make sure default plugins exist ...
			final PageConfig config = new PageConfig(null, null);
			final PluginManager pm = new PluginManager();
			config.updateStats(pm);
			registerPlugin(pm, config);
		}

		this.mStatus = Status.LISTING;
		for (final VHost h : this.mJcHttpKitten.getConfigFile().mVHosts) {
			final JcList<File> files = JcFileFinder.findInDir(h.getDynamicFolder(), true);
			final Pack p = new Pack(h, files);
			this.mPacks.add(p);
		}

		this.mStatus = Status.LOADING;
		for (final Pack pack : this.mPacks) {
			//fetch all java files in host and load them

			for (final File f : pack.mFiles) {
				if (!f.getName().matches(cf.mParseFiles))
					continue;
				final boolean done = loadPage(f, cf, pack.mHost);
				// Recorded before the events fire, so the status page already shows this file's
				// result.
				this.mFileLoadedMap.put(f, done);
				if (done)
					this.EVENT_FILEPARSED.trigger(this);
				else
					this.EVENT_FILEPARSEFAILED.trigger(f);
			}
		}

		// Reached even when files fail, since loadPage catches their exceptions.
		this.mStatus = Status.READY;
	}

	/**
	 * Returns false for non-plugins and for any other exception, logging instead of throwing so
	 * one bad file does not stop the loop.
	 */
	private boolean loadPage(final File f, final ConfigFile cf, final VHost h) {
		try {
			compileFile(f, cf, h);
			return true;
		} catch (final IsNotAPluginException e) {
			System.out.println("\tNot a plugin");
		} catch (final Exception e) {
			System.err.println("Caught Exception:");
			e.printStackTrace();
		}
		return false;
	}


	public Status getStatus() {
		return this.mStatus;
	}

	private KittenPageIf compileFile(final File pSourceFile, final ConfigFile pConfigFile, final VHost pVHost) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException, CompilerException {
		if (!pSourceFile.exists())
			throw new FileNotFoundException(pSourceFile.getAbsolutePath());

		// A config is created the first time a file is seen; when it reports no update needed, the
		// earlier plugin is returned without compiling or registering again.
		PageConfig config = this.mFile2PluginMap.get(pSourceFile);
		if (config == null)
			this.mFile2PluginMap.put(pSourceFile, config = new PageConfig(pSourceFile, pVHost));
		if (!config.needsUpdate())
			return config.getPlugin();

		// Cuts the dynamic folder prefix by length, e.g. folder /srv/dyn and file
		// /srv/dyn/a/B.java print as /a/B.java; the next line pads the output to 80 columns.
		String out = "Loading file: " + pSourceFile.toString().substring(new File(pVHost.getDynamicFolder()).toString().length());
		final String add = JcUString.createString(" ", 80 - out.length());
		System.out.print(out + add);

		final String classFileName = JcUFile.toString(pSourceFile, true, true, true, false) + ".class";
		final File classFile = new File(classFileName);
		final boolean exists = classFile.exists();
		// Freshness is exact equality of modification times; a missing class file reports 0 from
		// lastModified.
		final boolean upToDate = classFile.lastModified() == pSourceFile.lastModified();
		System.out.print("\tclass file " + (exists ? "exists" : "missing\t"));
		if (exists)
			System.out.print("\t" + (upToDate ? "up to date\t" : "old"));
		if (!exists || !upToDate) {
			System.out.print("\tcompiling...");
			classFile.delete();
			JcJavaFileCompiler.compileFiles(new File[] { pSourceFile }, null, pConfigFile.mLinkLibraries);
			// Setting the class file's time to the source's makes the equality check above pass on
			// the next load, while an edited source changes its time and forces a recompile.
			classFile.setLastModified(pSourceFile.lastModified());
		}

		final String className = JcJavaFileCompiler.getClassNameFromJavaCode(pSourceFile);
		final Class<?> clazz = JcJavaFileCompiler.getClass(className);

		// Files that compile but do not implement KittenPageIf are reported by loadPage as not a
		// plugin rather than as errors.
		if (!JcUClass.isSubclassOf(clazz, KittenPageIf.class))
			throw new IsNotAPluginException("\tFile '" + pSourceFile + "' is not a '" + KittenPageIf.class + "'!");
		// Needs an accessible no-argument constructor; exceptions from it propagate to loadPage.
		final KittenPageIf plugin = (KittenPageIf) clazz.newInstance();
		config.updateStats(plugin);
		registerPlugin(plugin, config); //TODO conside using interface dynamic plugin
		System.out.println("\tLoaded.");
		return plugin;
	}

	/**
	 * Skips null plugins and plugins with no pages; addresses are stored exactly as the plugin
	 * returns them.
	 */
	private void registerPlugin(final KittenPageIf pPlugin, final PageConfig pConfig) {
		if (pPlugin == null)
			return;
		final String[] pages = pPlugin.getHandledPages();
		if (pages == null || pages.length < 1)
			return;
		for (final String adr : pages) {
			this.mAddress2PluginMap.put(adr, pConfig);
		}
	}

	public boolean willHandleAddress(final String pAddress) {
		return this.mAddress2PluginMap.containsKey(pAddress);
	}

	public PageConfig getPluginConfig(final String pFileOnly) {
		return this.mAddress2PluginMap.get(pFileOnly);
	}

	public HashMap<String, PageConfig> getAddress2PluginMap() {
		return this.mAddress2PluginMap;
	}

	public ConcurrentHashMap<File, Boolean> getFileLoadedMap() {
		return this.mFileLoadedMap;
	}

	public String getStatusString() {
		switch (this.mStatus) {
			case LISTING:
				return "Finding Plugins...";
			case LOADING: {
				final JcHtmlBuilder html = new JcHtmlBuilder(false);
				html.addH1("System is loading Plugins...");
				html.addTableStart("border='1'");
				html.addTableHeader("Plugin", "Loaded");

				boolean firstWritten = false;
				for (final Pack pack : this.mPacks) {
					final String f = pack.mHost.getDynamicFolder();
					html.addTableRow(JcHtmlBuilder.TdOption.COLSPAN, "100", TableCellAlign.CENTER, "<b>Host: " + pack.mHost + "</b>");
					for (final File file : pack.mFiles) {
						if (!file.toString().endsWith(".java"))
							continue;
						// Example: folder /srv/dyn and file /srv/dyn/a/B.java give the row name
						// /a/B, with the five characters of .java removed.
						String fileS = file.toString().substring(f.length());
						if (fileS.endsWith(".java"))
							fileS = fileS.substring(0, fileS.length() - 5);
						final Boolean loaded = this.mFileLoadedMap.get(file);
						String loadedS = loaded == null ? "..." : loaded ? "OK" : "FAIL";
						// Only the first file not yet tried gets the anchor, so the script below
						// scrolls the page to where loading currently is.
						if (loaded == null && !firstWritten) {
							loadedS += "<div id='bottomOfLoading'></div>";
							firstWritten = true;
							System.err.println("WRITING ANCHOR");
						}
						html.addTableRow(fileS, loadedS);
					}
				}

				html.addTableEnd();
				html.add("<script>document.getElementById('bottomOfLoading').scrollIntoView(false);</script>\r\n");
				return html.toString();
			}
			case READY:
				return "All Systems GO!";
			default:
				throw new JcXNotImplementedCaseException(this.mStatus);
		}
	}

	/**
	 * Pairs a vhost with the files found in its dynamic folder during LISTING; both the loader and
	 * getStatusString walk these packs.
	 */
	private static class Pack {
		public final VHost mHost;
		public final JcList<File> mFiles;

		public Pack(final VHost pHost, final JcList<File> pFiles) {
			this.mHost = pHost;
			this.mFiles = pFiles;
		}
	}

}
