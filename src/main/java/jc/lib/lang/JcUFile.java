package jc.lib.lang;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class JcUFile {

	/**
	 * The file pName below pDirectory; throws when it does not exist.
	 */
	public static File getExisting_throwEx(final File pDirectory, final String pName) throws FileNotFoundException {
		final File ret = new File(pDirectory, pName);
		if (!ret.exists()) throw new FileNotFoundException(ret.getAbsolutePath());
		return ret;
	}

	/**
	 * The extension of the last path element, with or without its dot; "" when there is none.
	 */
	public static String getFileExtension(final String pFileName, final boolean pWithDot) {
		final String name = pFileName.substring(pFileName.lastIndexOf('/') + 1);
		final int dot = name.lastIndexOf('.');
		if (dot < 0) return "";
		return name.substring(pWithDot ? dot : dot + 1);
	}

	public static byte[] readFully(final File pFile) throws IOException {
		return Files.readAllBytes(pFile.toPath());
	}

	/**
	 * Reads the whole file as UTF-8.
	 */
	public static String readString(final File pFile) throws IOException {
		return new String(readFully(pFile), StandardCharsets.UTF_8);
	}

	public static String loadString(final File pFile) throws IOException {
		return readString(pFile);
	}

	/**
	 * Builds the path from the parts asked for, e.g. (f, true, true, true, false) gives "/dir/Name"
	 * for "/dir/Name.java".
	 */
	public static String toString(final File pFile, final boolean pWithDirectory, final boolean pWithSeparator, final boolean pWithName, final boolean pWithExtension) {
		final String name = pFile.getName();
		final int dot = name.lastIndexOf('.');
		final StringBuilder sb = new StringBuilder();
		if (pWithDirectory && pFile.getParent() != null) sb.append(pFile.getParent());
		if (pWithSeparator && pFile.getParent() != null) sb.append(File.separator);
		if (pWithName) sb.append(dot < 0 ? name : name.substring(0, dot));
		if (pWithExtension && dot >= 0) sb.append(name.substring(dot));
		return sb.toString();
	}

	/**
	 * Replaces every character that is not allowed in a file name with '_'.
	 */
	public static String toValidFilename(final String pName) {
		return pName.replaceAll("[\\\\/:*?\"<>|\\x00-\\x1F]", "_");
	}
}
