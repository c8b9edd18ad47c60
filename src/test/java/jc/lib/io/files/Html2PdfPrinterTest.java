/*
 * Renders an XHTML file that links a stylesheet and an image by relative path, then checks the
 * PDF. The page size from the stylesheet and an image object can only appear when both links were
 * resolved against the base URL given to render.
 */
package jc.lib.io.files;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jc.lib.io.files.formats.pdf.htmltopdf.printer.JcUHtml2PdfPrinter;

class Html2PdfPrinterTest {
	@Test
	void rendersPdfWithRelativeImageAndCss(@TempDir Path pDir) throws Exception {
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", pDir.resolve("dot.png").toFile());
		// Sets the page size that the MediaBox check below looks for.
		Files.writeString(pDir.resolve("page.css"), "@page { size: 300pt 300pt; margin: 0 }");
		final File src = pDir.resolve("in.xhtml").toFile();
		Files.writeString(src.toPath(), "<html><head><link rel='stylesheet' type='text/css' href='page.css'/></head>"
				+ "<body><p>Bill</p><img src='dot.png'/></body></html>");
		final File pdf = pDir.resolve("out.pdf").toFile();
		JcUHtml2PdfPrinter.render(src, pDir.toUri().toURL(), pdf);
		// ISO-8859-1 maps each byte to one char, so the binary PDF can be searched as text.
		final String s = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(s.startsWith("%PDF-"));
		assertTrue(s.contains("/Subtype/Image"), "image not resolved");
		assertTrue(s.contains("/MediaBox[0 0 300 300]"), "css not resolved");
	}
}
