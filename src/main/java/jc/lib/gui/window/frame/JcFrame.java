package jc.lib.gui.window.frame;

import javax.swing.JFrame;

/**
 * Base frame of the library's windows.
 */
public class JcFrame extends JFrame {
	private static final long serialVersionUID = 2186361873544405213L;
}
