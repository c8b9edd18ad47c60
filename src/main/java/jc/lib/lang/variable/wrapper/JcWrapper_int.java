package jc.lib.lang.variable.wrapper;

/**
 * Mutable int, e.g. a cursor shared between methods.
 */
public class JcWrapper_int {
	private int mValue;

	public JcWrapper_int(final int pValue) {
		mValue = pValue;
	}

	public int getValue() {
		return mValue;
	}

	public int increment() {
		return ++mValue;
	}
}
