/*
 * Checks that a JcSavingFrame opened again under the same name gets back the bounds and the
 * maximized state of its earlier instance. It also checks that JcEHttpContentType.main turns
 * clipboard lines into printed constant lines.
 */
package jc.lib.gui;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.*;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jc.lib.gui.window.frame.JcSavingFrame;
import jc.lib.io.textencoded.http.enums.JcEHttpContentType;

/**
 * Needs a display (xvfb-run); the settings go to a user root of their own.
 */
class DesktopJobsTest {
	@BeforeAll
	static void needDisplay() throws Exception {
		// On a headless JVM this assumption skips, rather than fails, every test of the class.
		assumeFalse(GraphicsEnvironment.isHeadless(), "no display");
		// A new temporary folder as the preferences root keeps the saved frame settings out of the
		// user's real preferences, and each run starts with none.
		System.setProperty("java.util.prefs.userRoot", java.nio.file.Files.createTempDirectory("prefs").toString());
	}

	/**
	 * The sleep gives the window system time to show the frame before the test changes or reads
	 * it.
	 */
	private static JcSavingFrame open(String pName) throws InterruptedException {
		final JcSavingFrame f = new JcSavingFrame(pName);
		f.setVisible(true);
		Thread.sleep(500);
		return f;
	}

	@Test
	void savingFrameComesBackWithItsBounds() throws Exception {
		JcSavingFrame f = open("bounds");
		f.setBounds(70, 80, 520, 340);
		// Waits so the new bounds reach the frame before it is closed and opened again.
		Thread.sleep(300);
		f.dispose();
		f = open("bounds");
		assertEquals(new Rectangle(70, 80, 520, 340), f.getBounds());
		assertEquals(Frame.NORMAL, f.getExtendedState());
		f.dispose();
	}

	@Test
	void savingFrameComesBackMaximized() throws Exception {
		JcSavingFrame f = open("state");
		f.setExtendedState(Frame.MAXIMIZED_BOTH);
		Thread.sleep(500);
		final boolean maximized = f.getExtendedState() == Frame.MAXIMIZED_BOTH;
		f.dispose();
		// Checked only after dispose, so the frame is closed even when the assumption aborts the
		// test.
		assumeTrue(maximized, "no window manager that maximizes");
		f = open("state");
		assertEquals(Frame.MAXIMIZED_BOTH, f.getExtendedState());
		f.dispose();
	}

	@Test
	void contentTypeMainTurnsClipboardLinesIntoConstants() {
		// The second line, ".a b c", prints with an empty name before the parenthesis.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(".jar Java Archive (JAR) application/java-archive\n.a b c"), null);
		final PrintStream old = System.out;
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		// main prints to System.out; the finally block restores it even when main throws.
		System.setOut(new PrintStream(out, true));
		try {
			JcEHttpContentType.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		assertEquals("Archive(\"application/java-archive\", false,\".jar\"), //\n(\"c\", false,\".a\"), //\n", out.toString());
	}
}
