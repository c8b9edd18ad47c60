/*
 * Maps descriptor indicator characters to type kinds and their Java classes; reference and array
 * kinds both map to Object.
 */
package jc.lib.lang.reflect.classfileanalyzer.enums;

import jc.lib.lang.string.JcUString;

public enum EFieldType {
	VOID		('V', void.class),
	BYTE		('B', byte.class),
	SHORT		('S', short.class),
	INTEGER		('I', int.class),
	LONG		('J', long.class),
	FLOAT		('F', float.class),
	DOUBLE		('D', double.class),
	BOOLEAN		('Z', boolean.class),
	CHAR		('C', char.class),
	REFERENCE	('L', Object.class),
	ARRAY		('[', Object.class);

	public final char  Literal;
	public final Class<?> Reference;

	EFieldType(char pLiteral, Class<?> pReference) {
		this.Literal = pLiteral;
		this.Reference = pReference;
	}

	/**
	 * Warns on stderr and returns null for a character with no constant, so callers must expect
	 * null.
	 */
	public static EFieldType of(char pIndicator) {
		for (EFieldType t : values())
			if (pIndicator == t.Literal)
				return t;
		System.err.println("WARNING: unknown EFieldType.Literal indicator '"+pIndicator+"'!");
		return null;
	}

	/**
	 * True when the string returned by trimLeft is one character equal to any Literal, which
	 * includes 'L' and 'V' as well as the primitive letters.
	 */
	public static boolean isJavaPrimitive(String pClassname) {
		final String name = JcUString.trimLeft(pClassname, "[", true, false);
		if (name.length() != 1)
			return false;
		for (EFieldType t : values()) {
			if (name.charAt(0) == t.Literal)
				return true;
		}
		return false;
	}
	
}
