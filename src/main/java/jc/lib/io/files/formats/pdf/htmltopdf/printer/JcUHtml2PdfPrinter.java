/*
 * Turns XHTML into a PDF with the Flying Saucer ITextRenderer. main watches one input file and
 * re-renders and opens the PDF whenever its modification time changes. On a failure it renders an
 * error template holding the escaped message into the same PDF. The two render methods take the
 * markup from a file or from a string.
 */
package jc.lib.io.files.formats.pdf.htmltopdf.printer;

import com.lowagie.text.DocumentException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;

import jc.lib.java.environment.JcEnvironmentDesktop;
import jc.lib.lang.JcUFile;
import jc.lib.lang.thread.JcUThread;

import org.xhtmlrenderer.pdf.ITextRenderer;

public class JcUHtml2PdfPrinter {

	public static void main(String[] args) throws MalformedURLException {

		final File src = new File("D:\\test\\jc\\JcHttpKitten\\projectmanager\\bill\\input.xhtml");
		final File error = new File("D:\\test\\jc\\JcHttpKitten\\projectmanager\\bill\\error.xhtml");
		final File outputFile = new File("D:\\test\\jc\\JcHttpKitten\\projectmanager\\bill\\generated.pdf");
		final URL baseUrl = new File("D:\\test\\jc\\JcHttpKitten\\projectmanager\\bill").toURI().toURL();
		// Starts at 0, which File.lastModified also returns for a missing file, so nothing renders
		// until the input exists; any later change, even to an older time, triggers a render.
		long lastModified = 0;
		while (true) {
			JcUThread.sleep(1000);
			final long modified = src.lastModified();
			if (lastModified == modified) continue;
			lastModified = modified;
			try {
				render(src, baseUrl, outputFile);
				JcEnvironmentDesktop.browseWithDefaultApp(outputFile.toURI());
			} catch (final Exception e) {
				try {
					String errorMessage = JcUFile.readString(error);
					String content = e.getLocalizedMessage() == null ? e.toString() : e.getLocalizedMessage();
					// Escaping ampersands and angle brackets keeps the message from parsing as
					// markup. CRLF becomes line breaks and double spaces become non-breaking spaces.
					content = content.replace("&", "&amp;");
					// Ampersands are escaped first; if that ran later, the &lt; produced here
					// would turn into &amp;lt;.
					content = content.replace("<", "&lt;");
					content = content.replace(">", "&gt;");
					// Runs after the bracket escapes so the inserted <br /> stays a real tag.
					content = content.replace("\r\n", "<br />\r\n");
					content = content.replace("  ", "&#160;&#160;");
					// The error template must contain %%CONTENT%%; every occurrence is replaced by
					// the escaped message.
					errorMessage = errorMessage.replace("%%CONTENT%%", content);
					render(errorMessage, baseUrl, outputFile);
				} catch (final Throwable t) {
					t.printStackTrace();
				}
			}
		}

	}

	public static void render(File src, URL pBaseUrl, File outputFile) throws UnsupportedEncodingException, FileNotFoundException, IOException {
		final String html = JcUFile.readString(src);
		render(html, pBaseUrl, outputFile);
	}

	public static void render(String pHTML, URL pBaseUrl, File pOutputFile) throws UnsupportedEncodingException, FileNotFoundException, IOException {
		final ITextRenderer renderer = new ITextRenderer();
		// The base URL lets relative references such as images and stylesheets resolve; layout
		// must run before createPDF.
		renderer.setDocumentFromString(pHTML, pBaseUrl.toString());
		renderer.layout();
		// The output file is overwritten and the stream is closed even if rendering fails;
		// DocumentException is rethrown unchecked to fit the declared IO exceptions.
		try (OutputStream os = Files.newOutputStream(pOutputFile.toPath())) {
			renderer.createPDF(os);
		} catch (final DocumentException e) {
			throw new RuntimeException(e);
		}
	}
}
