/*
 * Maps class-file access flag bits to named constants whose toString gives a short keyword.
 */
package jc.lib.lang.reflect.classfileanalyzer.enums;

import jc.lib.collection.list.JcList;

public enum EAccessPropertyModifier {
	ACC_PUBLIC		 (0x0001, "public"),
	ACC_PRIVATE	 	 (0x0002, "private"),
	ACC_PROTECTED	 (0x0004, "[protected]"),
	ACC_STATIC		 (0x0008, "static"),
	ACC_FINAL		 (0x0010, "final"),
	ACC_SUPER		 (0x0020, "super"),
	ACC_VOLATILE	 (0x0040, "volatile"),
	ACC_TRANSIENT	 (0x0080, "transient"),
	ACC_INTERFACE	 (0x0200, "interface"),
	ACC_ABSTRACT	 (0x0400, "abstract"),
	ACC_SYNTHETIC	 (0x1000, "synthetic"),
	ACC_ANNOTATION	 (0x2000, "annotation"),
	ACC_ENUM		 (0x4000, "enum")	;

	private final int mCode;
	private final String mShort;

	EAccessPropertyModifier(int pCode, String pShort) {
		this.mCode = pCode;
		this.mShort = pShort;
	}
	@Override public String toString() { return this.mShort; }

	/**
	 * Matches only a code equal to pCode, so a combined value such as 0x0021 yields null.
	 */
	public static EAccessPropertyModifier resolve(int pCode) {
		for (EAccessPropertyModifier t : values())
			if (t.mCode == pCode)
				return t;
		return null;
	}

	/**
	 * Tests each bit separately and collects matches in declaration order: 0x0021 gives [public,
	 * super] and 0 gives an empty array. Bits match by value alone, whatever kind of member they
	 * came from.
	 */
	public static EAccessPropertyModifier[] resolveAll(int pCode) {
		final JcList<EAccessPropertyModifier> ret = new JcList<>();
		for (EAccessPropertyModifier t : values()) {
			if ((t.mCode & pCode) != 0)
				ret.addItem(t);
		}
		return ret.toArray(new EAccessPropertyModifier[0]);
	}
}
