package jc.io.net.http.kitten.pages;

import java.io.File;

import jc.io.net.http.kitten.tools.config.VHost;

/**
 * A page's source file (null for a built in page), its vhost and the instance loaded from it.
 */
public class PageConfig {

	private final File		mSourceFile;
	private final VHost		mVHost;
	private KittenPageIf	mPlugin;
	private long			mLoadedLastModified;

	public PageConfig(final File pSourceFile, final VHost pVHost) {
		this.mSourceFile = pSourceFile;
		this.mVHost = pVHost;
	}

	/**
	 * True while nothing is loaded or the source changed since.
	 */
	public boolean needsUpdate() {
		return this.mPlugin == null || this.mSourceFile != null && this.mSourceFile.lastModified() != this.mLoadedLastModified;
	}

	public void updateStats(final KittenPageIf pPlugin) {
		this.mPlugin = pPlugin;
		this.mLoadedLastModified = this.mSourceFile == null ? 0 : this.mSourceFile.lastModified();
	}

	public KittenPageIf getPlugin() {
		return this.mPlugin;
	}

	public VHost getVHost() {
		return this.mVHost;
	}

	public File getSourceFile() {
		return this.mSourceFile;
	}

}
