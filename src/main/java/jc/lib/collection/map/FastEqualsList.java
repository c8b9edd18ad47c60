/*
 * toArrayList copies the items into a new plain ArrayList, so changes to the copy leave this list
 * alone.
 */
package jc.lib.collection.map;

import jc.lib.collection.list.JcList;

/**
 * Value list of a JcMultiMap.
 */
public class FastEqualsList<T> extends JcList<T> {
	private static final long serialVersionUID = -2946785377386338271L;

	public java.util.ArrayList<T> toArrayList() {
		return new java.util.ArrayList<>(this);
	}
}
