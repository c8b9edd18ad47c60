package jc.lib.java.environment;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;

public class JcEnvironmentDesktop {
	/**
	 * Opens a file URI with the application the desktop links to its type, any other URI in the
	 * default browser. Throws UnsupportedOperationException where there is no desktop.
	 */
	public static void browseWithDefaultApp(final URI pURI) throws IOException {
		final Desktop desktop = Desktop.getDesktop();
		if ("file".equals(pURI.getScheme())) desktop.open(new File(pURI));
		else desktop.browse(pURI);
	}
}
