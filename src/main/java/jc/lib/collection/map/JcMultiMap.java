package jc.lib.collection.map;

import java.util.HashMap;

/**
 * Map that keeps every value put under a key, in the order they were put. A null key is allowed.
 */
public class JcMultiMap<TKey, TValue> {
	private final HashMap<TKey, FastEqualsList<TValue>> mMap = new HashMap<>();

	public void put(final TKey pKey, final TValue pValue) {
		mMap.computeIfAbsent(pKey, k -> new FastEqualsList<>()).add(pValue);
	}

	/**
	 * Returns null when nothing was put under the key.
	 */
	public FastEqualsList<TValue> getValues(final TKey pKey) {
		return mMap.get(pKey);
	}
}
