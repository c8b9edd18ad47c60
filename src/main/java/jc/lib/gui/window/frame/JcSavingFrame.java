/*
 * Keeps a frame's bounds and extended state in JcSettings, with keys built from the frame's name,
 * so a window reopens where it was closed. Construction creates the settings for the listener's
 * class and loads the bounds. The first setVisible(true) applies the stored maximize state.
 * dispose() lets the listener save, then saves the frame's own values before the window is
 * released.
 */
package jc.lib.gui.window.frame;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

import jc.lib.gui.JcUWindow;
import jc.lib.lang.app.JcUApp;
import jc.lib.lang.thread.JcUThread;
import jc.lib.session.IJcSaveNLoadable;
import jc.lib.session.JcSettings;

/**
 * Frame that loads its position, size and extended state on construction and saves them on dispose().
 * Uses DISPOSE_ON_CLOSE as default close operation.
 */
public class JcSavingFrame extends JcFrame implements IJcSaveNLoadable {
	private static final long	serialVersionUID	= -4403104333465347692L;
	/**
	 * Marker meaning no extended state was stored; load() uses it as the default, and setVisible
	 * then falls back to NORMAL with a minimum size.
	 */
	private static final int	BAD_EXT_STATE		= -1;
	protected JcSettings		mSettings			= null;
	private IJcSaveNLoadable	mListener			= null;
	private boolean				mFirstShow			= true;
	private int					mExtendedState		= BAD_EXT_STATE;

	public JcSavingFrame() {
		setName(getClass().getName());
		thisCTOR(this);
	}

	public JcSavingFrame(String pName) {
		this.setName(pName);
		thisCTOR(this);
	}

	public JcSavingFrame(IJcSaveNLoadable pParent) {
		thisCTOR(pParent);
	}

	/**
	 * Shared by all three constructors: the settings object only exists after setListener, so both
	 * load calls must come after it.
	 */
	private void thisCTOR(IJcSaveNLoadable pParent) {
		if (JcUApp.isAppRegistered())
			setTitle(JcUApp.getDefaultDialogTitle());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setListener(pParent);
		load(mSettings, null);
		mListener.load(mSettings, null);
	}

	public void setListener(IJcSaveNLoadable pListener) {
		// Settings are scoped by the listener's class, not the frame's; single values are told
		// apart by the frame-name prefix of their keys.
		mSettings = new JcSettings(pListener.getClass());
		mListener = pListener;
	}

	public JcSettings getSettings() {
		return mSettings;
	}

	protected void activate_CloseOnEscape() {
		JcUWindow.activate_CloseOnEscape(this);
	}

	protected void activate_CloseOnEscape(int pDefaultCloseOperation) {
		JcUWindow.activate_CloseOnEscape(this, pDefaultCloseOperation);
	}

	@Override
	public void save(JcSettings pSettings) {
		if (pSettings == null) return;
		try {
			final String s = getName();
			final int es = getExtendedState();
			pSettings.saveInt(s + "-ES", es);
			// Bounds are read in NORMAL state so a maximized window stores its restored size
			// rather than the maximized one; the short sleep gives the window time to apply the
			// change before the bounds are read, and the original state is put back afterwards.
			setExtendedState(NORMAL);
			JcUThread.sleep(10);
			pSettings.saveInt(s + "-X", getX());
			pSettings.saveInt(s + "-Y", getY());
			pSettings.saveInt(s + "-W", getWidth());
			pSettings.saveInt(s + "-H", getHeight());
			setExtendedState(es);
		} catch (final Exception e) {}
	}

	@Override
	public void load(JcSettings pSettings, Object pDefault) {
		if (pSettings == null) return;
		final String s = getName();
		// Keys are the frame name plus a suffix, e.g. name Main gives Main-X, Main-Y, Main-W,
		// Main-H and Main-ES; with nothing stored the result is 0,0 at 400x400.
		final int x = pSettings.loadInt(s + "-X", 0);
		final int y = pSettings.loadInt(s + "-Y", 0);
		final int w = pSettings.loadInt(s + "-W", 400);
		final int h = pSettings.loadInt(s + "-H", 400);
		mExtendedState = pSettings.loadInt(s + "-ES", BAD_EXT_STATE);
		setBounds(x, y, w, h);
	}

	@Override
	public void setVisible(boolean pVisible) {
		super.setVisible(pVisible);
		// Runs once, on the first show. With no stored state, a size under 300x200 (say 250x600)
		// is replaced by 400x400; otherwise the stored state, such as maximized, is restored.
		if (pVisible && mFirstShow) {
			if (mExtendedState == BAD_EXT_STATE) {
				setExtendedState(NORMAL);
				JcUThread.sleep(30);
				if (getWidth() < 300 || getHeight() < 200) setSize(400, 400);
			} else {
				setExtendedState(mExtendedState);
			}
			mFirstShow = false;
		}
	}

	@Override
	public void dispose() {
		// The listener saves first, then the frame writes its bounds; both happen before
		// super.dispose() releases the window.
		if (mListener != null) mListener.save(mSettings);
		save(mSettings);
		super.dispose();
	}

	protected void setDisposeOnEscape() {
		// Binds Escape on the frame's first child component to dispose(), active whenever the
		// window has focus, so state is saved as on a normal close.
		final JComponent c = (JComponent) getComponents()[0];
		c.registerKeyboardAction(event -> dispose(), KeyStroke.getKeyStroke("ESCAPE"), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}
}
