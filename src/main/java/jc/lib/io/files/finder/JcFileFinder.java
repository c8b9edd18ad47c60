package jc.lib.io.files.finder;

import java.io.File;
import java.util.Arrays;

import jc.lib.collection.list.JcList;

public class JcFileFinder {

	/**
	 * The files (not folders) in the folder, sorted by name; with pRecursive also those in its sub folders.
	 */
	public static JcList<File> findInDir(final String pDir, final boolean pRecursive) {
		final JcList<File> ret = new JcList<>();
		addFiles(new File(pDir), pRecursive, ret);
		return ret;
	}

	private static void addFiles(final File pDir, final boolean pRecursive, final JcList<File> pList) {
		final File[] files = pDir.listFiles();
		if (files == null) return;
		Arrays.sort(files);
		for (final File f : files)
			if (!f.isDirectory()) pList.addItem(f);
			else if (pRecursive) addFiles(f, true, pList);
	}

}
