package jc.lib.session;

/**
 * Something that keeps its state in JcSettings between runs.
 */
public interface IJcSaveNLoadable {
	void save(JcSettings pSettings);

	/**
	 * pDefault is what to fall back on when nothing was saved, if the implementation needs one.
	 */
	void load(JcSettings pSettings, Object pDefault);
}
