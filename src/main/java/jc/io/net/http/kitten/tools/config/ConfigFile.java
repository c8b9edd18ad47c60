package jc.io.net.http.kitten.tools.config;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import jc.lib.collection.list.JcList;

/**
 * The server's config, a Java properties file:
 * parseFiles, loadFiles, dontTouchFiles (regexes), threadPoolSize, linkLibraries (class path added when compiling pages),
 * vhosts (comma separated names) and per name vhost.NAME.port, .https, .staticFolder, .dynamicFolder.
 */
public class ConfigFile {

	public final String			mParseFiles;
	public final String			mLoadFiles;
	public final String			mDontTouchFiles;
	public final int			mThreadPoolSize;
	public final String			mLinkLibraries;
	public final JcList<VHost>	mVHosts	= new JcList<>();

	public ConfigFile(final String pPath) throws IOException {
		final Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(pPath)) {
			p.load(in);
		}
		this.mParseFiles = p.getProperty("parseFiles");
		this.mLoadFiles = p.getProperty("loadFiles");
		this.mDontTouchFiles = p.getProperty("dontTouchFiles");
		this.mThreadPoolSize = Integer.parseInt(p.getProperty("threadPoolSize", "5"));
		this.mLinkLibraries = p.getProperty("linkLibraries", "");
		for (final String name : p.getProperty("vhosts").split(",")) {
			final String key = "vhost." + name.trim() + ".";
			this.mVHosts.addItem(new VHost(name.trim(), Integer.parseInt(p.getProperty(key + "port")), Boolean.parseBoolean(p.getProperty(key + "https")), p.getProperty(key + "staticFolder"), p.getProperty(key + "dynamicFolder")));
		}
	}

}
