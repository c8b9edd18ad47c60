package jc.lib.lang.reflect.compiler;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import jc.lib.lang.JcUFile;

/**
 * Compiles java source files at run time (javax.tools) and loads the classes.
 */
public class JcJavaFileCompiler {

	private static final Pattern				PACKAGE			= Pattern.compile("^\\s*package\\s+([\\w.]+)\\s*;", Pattern.MULTILINE);
	private static final LinkedHashSet<File>	sSourceRoots	= new LinkedHashSet<>();

	/**
	 * Class files go beside each source, or into pTargetDir when it is given.
	 * The class path is the running one (java.class.path) plus pLinkLibraries.
	 */
	public static void compileFiles(final File[] pSourceFiles, final File pTargetDir, final String pLinkLibraries) throws IOException {
		final JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		final DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<>();
		try (StandardJavaFileManager fm = compiler.getStandardFileManager(diagnostics, null, StandardCharsets.UTF_8)) {
			String cp = System.getProperty("java.class.path");
			if (pLinkLibraries != null && !pLinkLibraries.isEmpty()) cp += File.pathSeparator + pLinkLibraries;
			final ArrayList<String> options = new ArrayList<>(Arrays.asList("-classpath", cp, "-proc:none"));
			if (pTargetDir != null) options.addAll(Arrays.asList("-d", pTargetDir.getPath()));
			if (!compiler.getTask(null, fm, diagnostics, options, null, fm.getJavaFileObjects(pSourceFiles)).call().booleanValue()) throw new IOException("Compiling failed: " + diagnostics.getDiagnostics());
		}
	}

	/**
	 * The full class name: the package read from the source plus the file name.
	 * Also notes the source root (the folder above the package folders) for {@link #getClass(String)}.
	 */
	public static String getClassNameFromJavaCode(final File pSourceFile) throws IOException {
		final Matcher m = PACKAGE.matcher(JcUFile.readString(pSourceFile));
		final String pack = m.find() ? m.group(1) : "";
		File root = pSourceFile.getAbsoluteFile().getParentFile();
		for (int i = pack.isEmpty() ? 0 : pack.split("\\.").length; i > 0; --i)
			root = root.getParentFile();
		synchronized (sSourceRoots) {
			sSourceRoots.add(root);
		}
		final String name = JcUFile.toString(pSourceFile, false, false, true, false);
		return pack.isEmpty() ? name : pack + "." + name;
	}

	/**
	 * Loads the class with a new loader: the class and its nested classes (Name$...) from the class files compiled
	 * beside their sources under the noted source roots; every other class from the running class path.
	 */
	public static Class<?> getClass(final String pClassName) throws IOException, ClassNotFoundException {
		final ArrayList<URL> urls = new ArrayList<>();
		synchronized (sSourceRoots) {
			for (final File root : sSourceRoots)
				urls.add(root.toURI().toURL());
		}
		return Class.forName(pClassName, true, new URLClassLoader(urls.toArray(new URL[0]), JcJavaFileCompiler.class.getClassLoader()) {
			@Override protected Class<?> loadClass(final String pName, final boolean pResolve) throws ClassNotFoundException {
				if (!pName.equals(pClassName) && !pName.startsWith(pClassName + "$")) return super.loadClass(pName, pResolve);
				synchronized (getClassLoadingLock(pName)) {
					final Class<?> c = findLoadedClass(pName);
					return c != null ? c : findClass(pName);
				}
			}
		});
	}

}
