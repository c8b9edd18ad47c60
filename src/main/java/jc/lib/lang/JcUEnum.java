package jc.lib.lang;

public class JcUEnum {

	/**
	 * The constant of that name, in any case, else pDefault.
	 */
	public static <T extends Enum<T>> T resolve(final Class<T> pClass, final String pName, final T pDefault) {
		for (final T t : pClass.getEnumConstants())
			if (t.name().equalsIgnoreCase(pName)) return t;
		return pDefault;
	}
}
