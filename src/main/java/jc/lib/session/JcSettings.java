package jc.lib.session;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Settings that outlive the process: the user's java.util.prefs node of the given class (on Linux
 * under ~/.java/.userPrefs), written through at every save.
 */
public class JcSettings {
	private final Preferences mPrefs;

	public JcSettings(final Class<?> pOwner) {
		mPrefs = Preferences.userRoot().node(pOwner.getName().replace('.', '/'));
	}

	public void saveInt(final String pKey, final int pValue) {
		mPrefs.putInt(pKey, pValue);
		try {
			mPrefs.flush();
		} catch (final BackingStoreException e) {
			throw new IllegalStateException(e);
		}
	}

	public int loadInt(final String pKey, final int pDefault) {
		return mPrefs.getInt(pKey, pDefault);
	}
}
