/*
 * Holds one virtual host's settings as read from the config: name, port, whether HTTPS is used,
 * and the static and page folders. toString gives a one-line summary of them.
 */
package jc.io.net.http.kitten.tools.config;

import java.io.File;

public class VHost {

	private final String	mName;
	private final int		mPort;
	private final boolean	mHTTPS;
	private final String	mStaticFolder;
	private final String	mDynamicFolder;

	public VHost(final String pName, final int pPort, final boolean pHTTPS, final String pStaticFolder, final String pDynamicFolder) {
		this.mName = pName;
		this.mPort = pPort;
		this.mHTTPS = pHTTPS;
		// new File(...).getPath() normalizes the separators and drops a trailing one, so "www/"
		// becomes "www"; a null folder throws NullPointerException here.
		this.mStaticFolder = new File(pStaticFolder).getPath();
		this.mDynamicFolder = new File(pDynamicFolder).getPath(); // no trailing separator: PagesManager cuts it off the found files' paths
	}

	public String getName() {
		return this.mName;
	}

	public int getPort() {
		return this.mPort;
	}

	public boolean isHTTPS() {
		return this.mHTTPS;
	}

	public String getStaticFolder() {
		return this.mStaticFolder;
	}

	public File getStaticFolderFile() {
		return new File(this.mStaticFolder);
	}

	public String getDynamicFolder() {
		return this.mDynamicFolder;
	}

	@Override public String toString() {
		return this.mName + " (" + (this.mHTTPS ? "https" : "http") + " port " + this.mPort + ", static " + this.mStaticFolder + ", pages " + this.mDynamicFolder + ")";
	}

}
