/*
 * Checks the class file analyzer in three ways: the printout of TestClassFile.main, reading a
 * constant pool from a byte buffer, and splitting a method descriptor into types.
 */
package jc.lib.lang.reflect;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import jc.lib.collection.list.JcList;
import jc.lib.lang.reflect.classfileanalyzer.enums.EFieldType;
import jc.lib.lang.reflect.classfileanalyzer.tests.TestClassFile;
import jc.lib.lang.reflect.classfileanalyzer.types.FieldType;
import jc.lib.lang.reflect.classfileanalyzer.util.JcUClassFile;
import jc.lib.lang.variable.JcVariable;

class ClassFileAnalyzerTest {
	@Test
	void testClassFilePrintsFileToTest() throws Exception {
		final PrintStream old = System.out;
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		// UTF-8 on both ends keeps the method name with its umlaut intact for the check below.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		try {
			TestClassFile.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		final String s = out.toString(StandardCharsets.UTF_8);
		assertTrue(s.contains("mAccessFlags=[public, super]"), s);
		assertTrue(s.contains("mThisClass=jc/lib/lang/reflect/classfileanalyzer/tests/FileToTest\n\tmSuperClass=java/lang/Object\n\tmInterfaces=\n\tmFields=\n\tmMethods="), s);
		assertTrue(s.contains("mName=rülpsen"), s);
		// The return type prints first, then the parameter types, each on its own line.
		assertTrue(s.contains("[return] \n\t\t\tREFERENCE(jc/lib/Jc)\n\t\t\tARRAY [@1:REFERENCE(java/lang/String)]\n\t\t\tARRAY [@2:REFERENCE(java/lang/String)]"), s);
		assertTrue(s.contains("mAttributes=\n\t\tClassAttribute [mName=SourceFile"), s);
	}

	@Test
	void longAndDoubleTakeTwoSlots() {
		// count 6: #1 long, #3 double, #5 Utf8 "x"
		final ByteBuffer bb = ByteBuffer.allocate(64);
		// Writes tag 5 with an 8-byte long, tag 6 with an 8-byte double, and tag 1 with a 2-byte
		// length and the byte 'x', 22 bytes in all; flip limits the buffer to them.
		bb.put((byte) 5).putLong(7).put((byte) 6).putDouble(0.5).put((byte) 1).putShort((short) 1).put((byte) 'x').flip();
		final JcList<JcVariable> pool = JcUClassFile.readConstantPool(bb, (short) 6);
		// Nothing is left, so the reader consumed exactly the three entries.
		assertEquals(0, bb.remaining());
		assertEquals("7", pool.getItem(1).toString());
		// As in the class file format, a long or a double takes two pool indexes, so the index
		// after each one stays null.
		assertNull(pool.getItem(2));
		assertEquals("0.5", pool.getItem(3).toString());
		assertNull(pool.getItem(4));
		assertEquals("x", pool.getItem(5).getString());
	}

	@Test
	void descriptorGivesReturnTypeFirstThenParameters() {
		// The descriptor reads as a two-dimensional array of jc/lib/Jc and a long as parameters,
		// with boolean as the return type.
		final JcList<FieldType> t = FieldType.analyze("([[Ljc/lib/Jc;J)Z");
		assertEquals("[BOOLEAN, ARRAY [@2:REFERENCE(jc/lib/Jc)], LONG]", t.toString());
		// Item 1 is the array, and ArrayOf gives its element type.
		assertEquals(EFieldType.REFERENCE, t.getItem(1).ArrayOf.Type);
		// An empty descriptor gives only VOID.
		assertEquals("[VOID]", FieldType.analyze("").toString());
	}
}
