/*
 * Parses the bytes of a compiled Java class file into public final fields: version numbers, class
 * access flags, this and super class names, interfaces, fields, methods, class attributes and the
 * constant pool. The ByteBuffer constructor reads every part strictly in file order, since each
 * get advances the buffer position. The constant pool is read first because every later name is
 * looked up in it by index. The File constructor reads the whole file and delegates.
 */
package jc.lib.lang.reflect.classfileanalyzer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

import jc.lib.collection.list.JcList;
import jc.lib.lang.JcUFile;
import jc.lib.lang.reflect.classfileanalyzer.enums.EAccessPropertyModifier;
import jc.lib.lang.reflect.classfileanalyzer.types.ClassAttribute;
import jc.lib.lang.reflect.classfileanalyzer.types.ClassField;
import jc.lib.lang.reflect.classfileanalyzer.util.JcUClassFile;
import jc.lib.lang.variable.JcVariable;

public class JcClassFileInfo {
	/**
	 * Compared with the first four bytes as a plain int; the hex literal is a valid int with the
	 * same bit pattern, so its negative sign does not matter.
	 */
	private static final int MAGIC_CODE = 0xCAFEBABE;

	public final short mMinorVersion;
	public final short mMajorVersion;
	public final EAccessPropertyModifier[] mAccessFlags;
	public final String mThisClass;
	public final String mSuperClass;
	public final JcList<Object> mInterfaces;
	public final JcList<ClassField> mFields;
	public final JcList<ClassField> mMethods;
	public final JcList<ClassAttribute> mAttributes;
	public final JcList<JcVariable> mConstantPool;

	/**
	 * Expects the buffer at the start of the class file and leaves it just after the last class
	 * attribute; a short buffer fails inside the gets with BufferUnderflowException, and a wrong
	 * first int throws before anything else is read.
	 */
	public JcClassFileInfo(ByteBuffer bb) {
		final int magic = bb.getInt();
		if (magic != MAGIC_CODE) {
			throw new IllegalArgumentException("Not a class file");
		}

		// Read version
		this.mMinorVersion = bb.getShort();
		this.mMajorVersion = bb.getShort();

		// Read constant pool
		final short constantPoolItemCount = bb.getShort();

		this.mConstantPool = JcUClassFile.readConstantPool(bb, constantPoolItemCount);

		// Read access flags
		final short accessFlagsCode = bb.getShort();
		this.mAccessFlags = EAccessPropertyModifier.resolveAll(accessFlagsCode);

		// Read this class
		final short thisClassIndex = bb.getShort();
		final JcVariable thisClassEntry = mConstantPool.getItemSafe(thisClassIndex);
		// A Class entry holds the index of its name entry, so two lookups are needed; if
		// getItemSafe finds no entry, name index 0 is used instead.
		final short thisClassNameIndex = thisClassEntry == null ? 0 : thisClassEntry.getShort();
		this.mThisClass = mConstantPool.getItem(thisClassNameIndex).toString();

		// Read super class
		final short superClassIndex = bb.getShort();
		final JcVariable superClassEntry = mConstantPool.getItemSafe(superClassIndex);
		final short superClassNameIndex = superClassEntry == null ? 0 : superClassEntry.getShort();
		this.mSuperClass = mConstantPool.getItem(superClassNameIndex).toString();

		// Read interfaces
		this.mInterfaces = JcUClassFile.readInterfaces(bb, mConstantPool);

		// Read fields
		this.mFields = JcUClassFile.readFields(bb, mConstantPool);

		// Read methods
		this.mMethods = JcUClassFile.readFields(bb, mConstantPool);

		// Read attributes
		this.mAttributes = JcUClassFile.readAttributes(bb, mConstantPool);
	}

	public JcClassFileInfo(File classFile) throws FileNotFoundException, IOException {
		this(ByteBuffer.wrap(JcUFile.readFully(classFile)));
	}

	@Override
	public String toString() {
		return "ClassFileInfo [\n"
				+ "\tmMinorVersion=" + mMinorVersion + "\n"
				+ "\tmMajorVersion=" + mMajorVersion + "\n"
				+ "\tmAccessFlags=" + Arrays.toString(mAccessFlags) + "\n"
				+ "\tmThisClass=" + mThisClass + "\n"
				+ "\tmSuperClass=" + mSuperClass + "\n"
				+ "\tmInterfaces=" + mInterfaces.toString("\n\t\t") + "\n"
				+ "\tmFields=" + mFields.toString("\n\t\t") + "\n"
				+ "\tmMethods=" + mMethods.toString("\n\t\t") + "\n"
				+ "\tmAttributes=" + mAttributes.toString("\n\t\t") + "\n"
				+ "]";
	}
}
