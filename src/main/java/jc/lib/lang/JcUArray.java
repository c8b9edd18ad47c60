package jc.lib.lang;

import java.util.Arrays;

public class JcUArray {

	/**
	 * The items of pArray followed by those of pAdd; a null pArray counts as empty.
	 */
	public static <T> T[] extend(final T[] pArray, final T[] pAdd) {
		if (pArray == null) return pAdd;
		final T[] ret = Arrays.copyOf(pArray, pArray.length + pAdd.length);
		System.arraycopy(pAdd, 0, ret, pArray.length, pAdd.length);
		return ret;
	}
}
