package jc.lib.gui;

import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

public class JcUWindow {
	/**
	 * Escape closes the frame as its close button would, by its default close operation.
	 */
	public static void activate_CloseOnEscape(final JFrame pWindow) {
		pWindow.getRootPane().registerKeyboardAction(e -> pWindow.dispatchEvent(new WindowEvent(pWindow, WindowEvent.WINDOW_CLOSING)), KeyStroke.getKeyStroke("ESCAPE"), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * Sets the default close operation (e.g. JFrame.DISPOSE_ON_CLOSE) that Escape then performs.
	 */
	public static void activate_CloseOnEscape(final JFrame pWindow, final int pCloseOperation) {
		pWindow.setDefaultCloseOperation(pCloseOperation);
		activate_CloseOnEscape(pWindow);
	}
}
