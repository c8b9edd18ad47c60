package jc.lib.lang;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class JcUClipboard {
	/**
	 * Returns the text on the system clipboard. Throws IllegalStateException when it holds no text.
	 */
	public static String getContents() {
		try {
			return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		} catch (UnsupportedFlavorException | IOException e) {
			throw new IllegalStateException("The clipboard holds no text", e);
		}
	}
}
