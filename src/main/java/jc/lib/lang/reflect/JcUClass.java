package jc.lib.lang.reflect;

public class JcUClass {

	/**
	 * True when pClass is pSuper or extends or implements it.
	 */
	public static boolean isSubclassOf(final Class<?> pClass, final Class<?> pSuper) {
		return pSuper.isAssignableFrom(pClass);
	}

}
