/*
 * Names the constant-pool tag values and resolves a tag number to its constant through a lookup
 * array.
 */
package jc.lib.lang.reflect.classfileanalyzer.enums;

public enum EConstantPoolType {
	Utf8			 (1)	,
	Integer			 (3)	,
	Float			 (4)	,
	Long			 (5)	,
	Double			 (6)	,
	Class			 (7)	,
	String			 (8)	,
	FieldRef		 (9)	,
	MethodRef		 (10)	,
	InterfaceMethodRef(11)	,
	NameAndType		 (12)	,
	MethodHandle	 (15)	,
	MethodType		 (16)	,
	Dynamic			 (17)	,
	InvokeDynamic	 (18)	,
	Module			 (19)	,
	Package			 (20)	;

	private final int mCode;
	private static EConstantPoolType[] sIndices = null;

	EConstantPoolType(int pCode) {
		this.mCode = pCode;
	}

	public static EConstantPoolType resolve(int pCode) {
		// The array is built on first use and sized by the largest code, 20, giving length 21:
		// resolve(7) is Class, a gap such as 2 is null, and a code above 20 or below 0 throws
		// ArrayIndexOutOfBoundsException.
		if (sIndices == null) {
			int maxCode = 0;
			for (EConstantPoolType t : values()) {
				final int code = t.mCode;
				if (maxCode < code)
					maxCode = code;
			}
			final EConstantPoolType[] temp = new EConstantPoolType[maxCode + 1];
			for (EConstantPoolType t : values())
				temp[t.mCode] = t;
			sIndices = temp;
		}
		return sIndices[pCode];
	}
}
