package jc.lib.io.textencoded.http.server3.exchange.response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;

import jc.lib.io.textencoded.http.enums.JcEHttpContentType;
import jc.lib.io.textencoded.http.enums.JcEHttpStatusCode;

/**
 * Collects status, headers and body, and sends them with send(). The buffered body (html or a file)
 * goes out only with a status whose mCommitBufferedData is true; an error status shows its message.
 */
public class JcHttpResponse {

	private final HttpExchange				mExchange;
	private final ByteArrayOutputStream	mBuffer	= new ByteArrayOutputStream();
	private JcEHttpStatusCode				mStatus;
	private String								mStatusMessage;
	private JcEHttpContentType				mContentType;
	private File								mFile;
	private boolean							mSent;

	public JcHttpResponse(final HttpExchange pExchange) {
		this.mExchange = pExchange;
	}

	/**
	 * Sets 200 OK only when no status was set before, so a redirect or error set earlier is kept.
	 */
	private void setOk() {
		if (this.mStatus == null) this.mStatus = JcEHttpStatusCode._200_OK;
	}

	private void setStatus(final JcEHttpStatusCode pStatus, final String pMessage) {
		this.mStatus = pStatus;
		this.mStatusMessage = pMessage;
	}

	public void write_setOk_setHtml(final String pHtml) {
		setOk();
		setContentTypeHtml();
		this.mBuffer.writeBytes(pHtml.getBytes(StandardCharsets.UTF_8));
	}

	public void write_setOk_setFile(final File pFile, final JcEHttpContentType pContentType) {
		setOk();
		this.mContentType = pContentType;
		this.mFile = pFile;
	}

	public void setContentTypeHtml() {
		this.mContentType = JcEHttpContentType.TEXT_HTML;
	}

	public void setNoCaching() {
		this.mExchange.getResponseHeaders().set("Cache-Control", "no-cache, no-store, must-revalidate");
		this.mExchange.getResponseHeaders().set("Pragma", "no-cache");
		this.mExchange.getResponseHeaders().set("Expires", "0");
	}

	public void setCookie_Session(final String pTag, final String pValue) {
		this.mExchange.getResponseHeaders().add("Set-Cookie", pTag + "=" + pValue + "; Path=/");
	}

	public void setReplyCodeRedirectTo(final String pUrl) {
		setStatus(JcEHttpStatusCode._303_SEE_OTHER, null);
		this.mExchange.getResponseHeaders().set("Location", pUrl);
	}

	public void setReplyCodeNotAllowed(final String pMessage) {
		setStatus(JcEHttpStatusCode._403_FORBIDDEN, pMessage);
	}

	public void setReplyCodeInternalServerError(final String pMessage) {
		setStatus(JcEHttpStatusCode._500_INTERNAL_SERVER_ERROR, pMessage);
	}

	/**
	 * Sends status line, headers and body through the native exchange; later calls do nothing.
	 * Without any status set, it answers 200 OK with an empty body.
	 */
	public void send() throws IOException {
		if (this.mSent) return;
		this.mSent = true;
		setOk();
		final boolean commit = this.mStatus.mCommitBufferedData;
		final boolean file = commit && this.mFile != null;
		final byte[] body = commit ? this.mBuffer.toByteArray() : this.mStatusMessage == null ? new byte[0] : this.mStatusMessage.getBytes(StandardCharsets.UTF_8);
		final long length = file ? this.mFile.length() : body.length;
		if (length > 0) {
			final JcEHttpContentType type = this.mContentType == null ? JcEHttpContentType.TEXT_PLAIN : this.mContentType;
			this.mExchange.getResponseHeaders().set("Content-Type", type.mText + (type.mExtendCharset ? "; charset=UTF-8" : ""));
		}
		this.mExchange.sendResponseHeaders(this.mStatus.mCode, length > 0 ? length : -1);
		if (length < 1) return;
		try (OutputStream os = this.mExchange.getResponseBody()) {
			if (file) Files.copy(this.mFile.toPath(), os);
			else os.write(body);
		}
	}

}
