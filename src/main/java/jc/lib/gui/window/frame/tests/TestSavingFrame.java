package jc.lib.gui.window.frame.tests;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import jc.lib.gui.window.frame.JcSavingFrame;
import jc.lib.lang.app.JcUApp;

/**
 * Hand-run test: move, resize or maximize the frame, close it (or press Escape), start again: it
 * comes back as it was.
 */
public class TestSavingFrame extends JcSavingFrame {
	private static final long serialVersionUID = -2675806367412744235L;

	public static void main(String[] pArgs) {
		JcUApp.register("JcSavingFrame test");
		SwingUtilities.invokeLater(() -> new TestSavingFrame().setVisible(true));
	}

	public TestSavingFrame() {
		add(new JLabel("Move, resize or maximize me, close me, start me again."));
		activate_CloseOnEscape();
		System.out.println("loaded: " + getBounds() + " extended state " + getExtendedState());
		addWindowListener(new WindowAdapter() {
			@Override public void windowClosed(WindowEvent e) {
				System.out.println("saved: " + getBounds() + " extended state " + getExtendedState());
			}
		});
	}
}
