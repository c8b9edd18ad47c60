/*
 * Parses JVM type descriptors into FieldType values. analyze splits a method descriptor into
 * return type and parameter list, then calls readType repeatedly with one shared index wrapper.
 * readType dispatches on the indicator character to readReference or readArray, and each reader
 * advances the index past exactly what it consumed. main runs sample descriptors through the same
 * path.
 */
package jc.lib.lang.reflect.classfileanalyzer.types;

import jc.lib.collection.list.JcList;
import jc.lib.lang.exception.notimplemented.JcXNotImplementedCaseException;
import jc.lib.lang.reflect.classfileanalyzer.enums.EFieldType;
import jc.lib.lang.string.JcUString;
import jc.lib.lang.variable.wrapper.JcWrapper_int;

public class FieldType {
	public final EFieldType Type; // kind of the type, ARRAY for arrays
	public final String ReferencedClassName; // if its a L: the internal (slash separated) name of the referenced class, else null
	public final int ArrayDepth; // if its a [ depth >= 1, if its not a [ depth == 0
	public final FieldType ArrayOf; // if its a [ next field type that has depth 0, else null

	public static void main(String[] pArgs) {
		test("(ZSIJFD)V");
		test("ZSIJFD");
		test("(IJLjava/lang/String;[Ljava/lang/String;[Ljava/lang/String;)Ljava/lang/String;");
		test("(ZSIJFDLjava/lang/String;[Ljava/lang/String;Ljc/lib/Jc;)V");
		test("([I[[I[[[I)V");
		test("([Ljava/lang/String;[[Ljava/lang/String;[[[Ljava/lang/String;)V");
		test("([Ljc/lib/Jc;[[Ljc/lib/Jc;[[[Ljc/lib/Jc;)V");
		test("");
	}

	private static void test(String pString) {
		System.out.println("Testing: "+pString);
		final JcList<FieldType> types = analyze(pString);
		for (final FieldType fieldType : types)
			System.out.println("\t" + fieldType);
	}

	public static JcList<FieldType> analyze(String pString) {
		final JcList<FieldType> ret = new JcList<>();

		String parameters;
		if (pString.contains("(") && pString.contains(")")) {
			parameters = JcUString.getBetween(pString, "(", ")");

			final String right = JcUString.right(pString, ")");
			final FieldType returnType = readType(right.toCharArray(), new JcWrapper_int(0));
			ret.addItem(returnType);
		} else {
			parameters = pString;
			ret.addItem(	new FieldType(EFieldType.VOID, null, 0, null) );
		}

		final char[]        chars = parameters.toCharArray();
		final JcWrapper_int runningIndex = new JcWrapper_int(0);
		// Each readType call consumes one complete type, so the loop ends exactly when the cursor
		// reaches the end of the parameter text.
		while (runningIndex.getValue()<chars.length) {
			final FieldType type = readType(chars, runningIndex);
			ret.addItem(type);
		}
		return ret;
	}

	private static FieldType readType(char[] pChars, JcWrapper_int pRunningIndex) {
		final char indicator = pChars[pRunningIndex.getValue()];
		final EFieldType type = EFieldType.of(indicator);
		// An unknown indicator makes EFieldType.of return null, and switching on null throws
		// NullPointerException; the default is reached only if a constant is added to EFieldType
		// without a case here.
		switch (type) {
			case VOID:
			case BYTE:
			case SHORT:
			case INTEGER:
			case LONG:
			case FLOAT:
			case DOUBLE:
			case BOOLEAN:
			case CHAR: {
				pRunningIndex.increment();
				return new FieldType(type, null, 0, null);
			}
			case REFERENCE:
				return readReference(pChars, pRunningIndex);

			case ARRAY:
				return readArray(pChars, pRunningIndex);
			default:
				throw new JcXNotImplementedCaseException(type);
		}
	}

	private static FieldType readArray(char[] pChars, JcWrapper_int pRunningIndex) {
		int depth = 0;
		while (pChars[pRunningIndex.getValue()] == EFieldType.ARRAY.Literal) {
			depth++;
			pRunningIndex.increment();
		}
		final FieldType type = readType(pChars, pRunningIndex);

		return new FieldType(EFieldType.ARRAY, null, depth, type);
	}

	private static FieldType readReference(char[] pChars, JcWrapper_int pRunningIndex) {
		final StringBuilder sb = new StringBuilder(pChars.length);
		pRunningIndex.increment(); // skip the leading 'L'

		// Consumes the closing ';' without storing it, so Ljava/lang/String; yields
		// java/lang/String; a missing ';' runs off the array end.
		while (true) {
			final char c = pChars[pRunningIndex.getValue()];
			pRunningIndex.increment();
			if (c == ';')
				break;
			sb.append(c);
		}

		return new FieldType(EFieldType.REFERENCE, sb.toString(), 0, null);
	}

	public FieldType(EFieldType pType, String pReferencedClassName, int pArrayDepth, FieldType pArrayOf) {
		this.Type = pType;
		this.ReferencedClassName = pReferencedClassName;
		this.ArrayDepth = pArrayDepth;
		this.ArrayOf = pArrayOf;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append(this.Type);
		if (this.Type == EFieldType.ARRAY)
			sb.append(" [@"+this.ArrayDepth+":"+this.ArrayOf.toString()+"]");
		if (this.Type == EFieldType.REFERENCE)
			sb.append("(" + this.ReferencedClassName + ")");
		return sb.toString();
	}
}
