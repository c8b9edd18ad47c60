/*
 * Thin helper that reads the stream to its end into one array via InputStream.readAllBytes.
 */
package jc.lib.io.stream;

import java.io.IOException;
import java.io.InputStream;

public class JcUInputStream {

	public static byte[] readAllBytes(final InputStream pInputStream) throws IOException {
		return pInputStream.readAllBytes();
	}
}
