/*
 * Reads one field or method entry in order: access flags, name and descriptor looked up in the
 * constant pool, then its attributes. The descriptor is kept as a string and parsed into FieldType
 * values only when getParameterTypes is called.
 */
package jc.lib.lang.reflect.classfileanalyzer.types;

import java.nio.ByteBuffer;
import java.util.Arrays;

import jc.lib.collection.list.JcList;
import jc.lib.lang.reflect.classfileanalyzer.enums.EAccessPropertyModifier;
import jc.lib.lang.reflect.classfileanalyzer.util.JcUClassFile;
import jc.lib.lang.variable.JcVariable;

public class ClassField {
	public final EAccessPropertyModifier[] mAccessFlags;
	public final String mName;
	public final String mDescriptor;

	public final JcList<ClassAttribute> mAttributes;

	public ClassField(ByteBuffer bb, JcList<JcVariable> pConstantPool) {
		this.mAccessFlags	= EAccessPropertyModifier.resolveAll(bb.getShort());
		final short nameIndex = bb.getShort();
		this.mName = pConstantPool.getItem(nameIndex).getString();

		final short descriptorIndex = bb.getShort();
		this.mDescriptor = pConstantPool.getItem(descriptorIndex).getString();
		// Prints on every construction, so parsing a class writes one stdout line per field and
		// method.
		System.out.println("ClassField.ClassField() => "+descriptorIndex+" -> "+ mDescriptor);

		this.mAttributes = JcUClassFile.readAttributes(bb, pConstantPool);
	}

	@Override
	public String toString() {
		// For a field descriptor such as I, which has no parentheses, the list starts with the
		// VOID placeholder from analyze, so the [return] label sits on that entry.
		return "ClassField [mAccessFlags=" + Arrays.toString(this.mAccessFlags) + ", mName=" + this.mName + ", mAttributes=" + this.mAttributes + ", mDescriptor={"+"\n"+"\t\t\t" + "[return] " +getParameterTypes().toString("\n"+"\t\t\t")+"\t}\t]";
	}

	// first entry is the return type, followed by the parameter types
	public JcList<FieldType> getParameterTypes() {
		// Parses the descriptor again on each call; nothing is cached.
		return FieldType.analyze(this.mDescriptor);
	}
}
