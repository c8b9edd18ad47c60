/*
 * Loads FileToTest's own .class bytes from the classpath, parses them with JcClassFileInfo and
 * prints the result.
 */
package jc.lib.lang.reflect.classfileanalyzer.tests;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import jc.lib.io.stream.JcUInputStream;
import jc.lib.lang.reflect.classfileanalyzer.JcClassFileInfo;

public class TestClassFile {
	public static void main(String[] pArgs) throws IOException {
		Class<?> clazz = FileToTest.class;
		// The relative resource name resolves against FileToTest's package; try-with-resources
		// closes the stream after parsing.
		try (InputStream is = clazz.getResourceAsStream(clazz.getSimpleName() + ".class")) {
			final byte[] allBytes = JcUInputStream.readAllBytes(is);
			final ByteBuffer bb = ByteBuffer.wrap(allBytes);
			final JcClassFileInfo cfi = new JcClassFileInfo(bb);
			System.out.println(cfi);
		}
	}
}
