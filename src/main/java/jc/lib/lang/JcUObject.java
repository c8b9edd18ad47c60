/*
 * Null-tolerant helpers: a comparison that places null before any value, and a pick of the first
 * non-null argument.
 */
package jc.lib.lang;

public class JcUObject {

	/**
	 * Null sorts first.
	 */
	public static <T extends Comparable<T>> int compareTo(final T pObject1, final T pObject2) {
		// Two nulls compare equal, giving 0.
		if (pObject1 == null || pObject2 == null) return pObject1 == pObject2 ? 0 : pObject1 == null ? -1 : 1;
		return pObject1.compareTo(pObject2);
	}

	@SafeVarargs public static <T> T getFirstNotNull(final T... pObjects) {
		for (final T t : pObjects)
			if (t != null) return t;
		return null;
	}
}
