package jc.lib.lang.reflect.classfileanalyzer.util;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;

import jc.lib.collection.list.JcList;
import jc.lib.lang.reflect.classfileanalyzer.enums.EConstantPoolType;
import jc.lib.lang.reflect.classfileanalyzer.types.ClassAttribute;
import jc.lib.lang.reflect.classfileanalyzer.types.ClassField;
import jc.lib.lang.variable.JcVariable;

/**
 * Readers for the sections of a class file. Each consumes exactly its own bytes from the buffer.
 */
public class JcUClassFile {

	/**
	 * Returns the pool indexed as the class file indexes it: slot 0 and the slot after each long or
	 * double are null. Utf8 entries hold their String, Class/String/MethodType/Module/Package entries
	 * their index as Short, numbers their value, the other entries their indices as "a:b".
	 */
	public static JcList<JcVariable> readConstantPool(final ByteBuffer bb, final short pCount) {
		final int count = pCount & 0xFFFF;
		final JcList<JcVariable> ret = new JcList<>();
		ret.addItem(null);
		while (ret.getItemCount() < count) {
			final int tag = bb.get() & 0xFF;
			final EConstantPoolType type = tag < 21 ? EConstantPoolType.resolve(tag) : null;
			if (type == null) throw new IllegalArgumentException("Unknown constant pool tag " + tag + " at index " + ret.getItemCount());
			switch (type) {
				case Utf8:
					ret.addItem(new JcVariable(readUtf8(bb)));
					break;
				case Integer:
					ret.addItem(new JcVariable(Integer.valueOf(bb.getInt())));
					break;
				case Float:
					ret.addItem(new JcVariable(Float.valueOf(bb.getFloat())));
					break;
				case Long:
					ret.addItem(new JcVariable(Long.valueOf(bb.getLong())));
					ret.addItem(null);
					break;
				case Double:
					ret.addItem(new JcVariable(Double.valueOf(bb.getDouble())));
					ret.addItem(null);
					break;
				case Class:
				case String:
				case MethodType:
				case Module:
				case Package:
					ret.addItem(new JcVariable(Short.valueOf(bb.getShort())));
					break;
				case MethodHandle:
					ret.addItem(new JcVariable((bb.get() & 0xFF) + ":" + bb.getShort()));
					break;
				default: // the refs, NameAndType, Dynamic, InvokeDynamic: two indices
					ret.addItem(new JcVariable(bb.getShort() + ":" + bb.getShort()));
			}
		}
		return ret;
	}

	// modified UTF-8, as DataInputStream reads it
	private static String readUtf8(final ByteBuffer bb) {
		final int length = bb.getShort(bb.position()) & 0xFFFF;
		final byte[] bytes = new byte[2 + length];
		bb.get(bytes);
		try {
			return new DataInputStream(new ByteArrayInputStream(bytes)).readUTF();
		} catch (final IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Returns the internal names of the implemented interfaces.
	 */
	public static JcList<Object> readInterfaces(final ByteBuffer bb, final JcList<JcVariable> pConstantPool) {
		final int count = bb.getShort() & 0xFFFF;
		final JcList<Object> ret = new JcList<>();
		for (int i = 0; i < count; i++) {
			final JcVariable classEntry = pConstantPool.getItem(bb.getShort() & 0xFFFF);
			ret.addItem(pConstantPool.getItem(classEntry.getShort() & 0xFFFF).getString());
		}
		return ret;
	}

	/**
	 * Reads a count and that many field entries; methods have the same layout.
	 */
	public static JcList<ClassField> readFields(final ByteBuffer bb, final JcList<JcVariable> pConstantPool) {
		final int count = bb.getShort() & 0xFFFF;
		final JcList<ClassField> ret = new JcList<>();
		for (int i = 0; i < count; i++)
			ret.addItem(new ClassField(bb, pConstantPool));
		return ret;
	}

	public static JcList<ClassAttribute> readAttributes(final ByteBuffer bb, final JcList<JcVariable> pConstantPool) {
		final int count = bb.getShort() & 0xFFFF;
		final JcList<ClassAttribute> ret = new JcList<>();
		for (int i = 0; i < count; i++)
			ret.addItem(new ClassAttribute(bb, pConstantPool));
		return ret;
	}
}
