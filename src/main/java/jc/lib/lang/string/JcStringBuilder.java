/*
 * Joins items into one text, putting the separator only between items; the static helpers feed
 * each element of an array or iterable through appendItem.
 */
package jc.lib.lang.string;

/**
 * Joins items with a separator.
 */
public class JcStringBuilder {
	private final String		mSeparator;
	private final StringBuilder	mBuilder	= new StringBuilder();
	/**
	 * Stays true until the first append, so no separator leads the text, even when the first item
	 * is an empty string.
	 */
	private boolean				mEmpty		= true;

	public JcStringBuilder(final String pSeparator) {
		mSeparator = pSeparator;
	}

	public JcStringBuilder appendItem(final Object pItem) {
		if (!mEmpty) mBuilder.append(mSeparator);
		mBuilder.append(pItem);
		mEmpty = false;
		return this;
	}

	@Override
	public String toString() {
		return mBuilder.toString();
	}

	public static String buildFromArray(final String pSeparator, final int[] pItems) {
		final JcStringBuilder sb = new JcStringBuilder(pSeparator);
		for (final int i : pItems)
			sb.appendItem(Integer.valueOf(i));
		return sb.toString();
	}

	public static String buildFromIterable(final String pSeparator, final Iterable<?> pItems) {
		final JcStringBuilder sb = new JcStringBuilder(pSeparator);
		for (final Object o : pItems)
			sb.appendItem(o);
		return sb.toString();
	}
}
