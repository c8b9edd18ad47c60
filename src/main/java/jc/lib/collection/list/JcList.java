/*
 * An ArrayList with named wrappers for add, get and size, plus an index lookup that returns null
 * instead of throwing, and a joiner.
 */
package jc.lib.collection.list;

import java.util.ArrayList;

public class JcList<T> extends ArrayList<T> {
	private static final long serialVersionUID = 6170525893640376548L;

	public void addItem(final T pItem) {
		add(pItem);
	}

	public T getItem(final int pIndex) {
		return get(pIndex);
	}

	/**
	 * Returns null where getItem would throw.
	 */
	public T getItemSafe(final int pIndex) {
		return pIndex < 0 || pIndex >= size() ? null : get(pIndex);
	}

	public int getItemCount() {
		return size();
	}

	/**
	 * The separator goes before every item, including the first: items a and b with ", " give ",
	 * a, b", and an empty list gives "".
	 */
	public String toString(final String pSeparator) {
		final StringBuilder sb = new StringBuilder();
		for (final T t : this)
			sb.append(pSeparator).append(t);
		return sb.toString();
	}
}
