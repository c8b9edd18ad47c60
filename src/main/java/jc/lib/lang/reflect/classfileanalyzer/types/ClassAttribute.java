/*
 * Reads one attribute from the buffer: a two-byte name index resolved through the constant pool, a
 * four-byte length, then that many raw bytes kept undecoded.
 */
package jc.lib.lang.reflect.classfileanalyzer.types;

import java.nio.ByteBuffer;
import java.util.Arrays;

import jc.lib.collection.list.JcList;
import jc.lib.lang.variable.JcVariable;

public class ClassAttribute {

	public final String mName;
	public final byte[] mAttributes;

	public ClassAttribute(ByteBuffer bb, JcList<JcVariable> pConstantPool) {

		final short nameIndex = bb.getShort();
		mName = pConstantPool.getItem(nameIndex).getString();

		// A length larger than the bytes remaining makes the get below throw
		// BufferUnderflowException.
		final int attributeLength = bb.getInt();

		this.mAttributes = new byte[attributeLength];
		bb.get(this.mAttributes);
	}

	@Override
	public String toString() {
		return "ClassAttribute [mName=" + this.mName + ", mAttributes=" + Arrays.toString(this.mAttributes) + "]";
	}
}
