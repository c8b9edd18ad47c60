package jc.lib.io.textencoded.http.server3;

import java.io.File;
import java.io.IOException;

import jc.lib.io.textencoded.http.enums.JcEHttpContentType;
import jc.lib.io.textencoded.http.server3.exchange.JcHttpExchange;
import jc.lib.io.textencoded.http.server3.exchange.response.JcHttpResponse;
import jc.lib.lang.JcUFile;

public class JcHttpHandler {

	/**
	 * Fills the response with the requested file when it exists below pFolder; false otherwise.
	 * The response is sent by the caller.
	 */
	public static boolean handleDefaultFileRequest(final File pFolder, final JcHttpExchange pExchange) throws IOException {
		final File folder = pFolder.getCanonicalFile();
		final File file = new File(folder, pExchange.Request.getFileWithoutOptions()).getCanonicalFile();
		if (!file.toPath().startsWith(folder.toPath())) return false;
		return serveFile(file, pExchange.Response);
	}

	/**
	 * Sets the file as the response body with the content type of its extension (binary data when
	 * unknown); false when there is no such file.
	 */
	public static boolean serveFile(final File pFile, final JcHttpResponse pResponse) {
		if (pFile == null || !pFile.isFile()) return false;
		final JcEHttpContentType type = JcEHttpContentType.resolveByExtension(JcUFile.getFileExtension(pFile.getName(), true));
		pResponse.write_setOk_setFile(pFile, type == null ? JcEHttpContentType.Any_kind_of_binary_data : type);
		return true;
	}

}
