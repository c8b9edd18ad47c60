/*
 * Lists HTTP status codes as constants, each pairing the numeric code with its reason text, an
 * optional note on where the code comes from, and a flag that only _200_OK sets. Three
 * constructors decide which of the note and flag a constant gets: (code, text, note) sets the
 * note, (code, text, flag) sets the flag, and (code, text) sets neither. The standard codes come
 * first in ascending order and the non-standard ones follow, so ordinal order does not track the
 * numbers.
 */
package jc.lib.io.textencoded.http.enums;

public enum JcEHttpStatusCode {
	/**
	 * Code 0, which no other constant uses, with the bracketed text "[Invalid]".
	 */
	@SuppressWarnings("javadoc")	$INVALID$(0, "[Invalid]"),
	@SuppressWarnings("javadoc")	_100_CONTINUE(100, "Continue"),
	@SuppressWarnings("javadoc")	_101_SWITCHING_PROTOCOLS(101, "Switching Protocols"),
	/**
	 * The third argument is a String, so the note constructor runs and mCommitBufferedData stays
	 * false. Reason texts given with a note mostly end with a space that stays in mText, e.g.
	 * "Processing ".
	 */
	@SuppressWarnings("javadoc")	_102_PROCESSING(102, "Processing ", "WebDAV; RFC 2518"),
	@SuppressWarnings("javadoc")	_103_EARLY_HINTS(103, "Early Hints ", "RFC 8297"),
	/**
	 * The boolean argument selects the flag constructor; this is the only constant passing true,
	 * and it gets no note.
	 */
	@SuppressWarnings("javadoc")	_200_OK(200, "OK",true),
	@SuppressWarnings("javadoc")	_201_CREATED(201, "Created"),
	@SuppressWarnings("javadoc")	_202_ACCEPTED(202, "Accepted"),
	@SuppressWarnings("javadoc")	_203_NON_AUTHORITATIVE_INFORMATION(203, "Non-Authoritative Information ", "since HTTP/1.1"),
	@SuppressWarnings("javadoc")	_204_NO_CONTENT(204, "No Content"),
	@SuppressWarnings("javadoc")	_205_RESET_CONTENT(205, "Reset Content"),
	@SuppressWarnings("javadoc")	_206_PARTIAL_CONTENT(206, "Partial Content ", "RFC 7233"),
	@SuppressWarnings("javadoc")	_207_MULTI_STATUS(207, "Multi-Status ", "WebDAV; RFC 4918"),
	@SuppressWarnings("javadoc")	_208_ALREADY_REPORTED(208, "Already Reported ", "WebDAV; RFC 5842"),
	@SuppressWarnings("javadoc")	_226_IM_USED(226, "IM Used ", "RFC 3229"),
	@SuppressWarnings("javadoc")	_300_MULTIPLE_CHOICES(300, "Multiple Choices"),
	@SuppressWarnings("javadoc")	_301_MOVED_PERMANENTLY(301, "Moved Permanently"),
	@SuppressWarnings("javadoc")	_302_FOUND(302, "Found"),
	@SuppressWarnings("javadoc")	_303_SEE_OTHER(303, "See Other ", "since HTTP/1.1"),
	@SuppressWarnings("javadoc")	_304_NOT_MODIFIED(304, "Not Modified ", "RFC 7232"),
	@SuppressWarnings("javadoc")	_305_USE_PROXY(305, "Use Proxy ", "since HTTP/1.1"),
	@SuppressWarnings("javadoc")	_306_SWITCH_PROXY(306, "Switch Proxy"),
	@SuppressWarnings("javadoc")	_307_TEMPORARY_REDIRECT(307, "Temporary Redirect ", "since HTTP/1.1"),
	@SuppressWarnings("javadoc")	_308_PERMANENT_REDIRECT(308, "Permanent Redirect ", "RFC 7538"),
	@SuppressWarnings("javadoc")	_400_BAD_REQUEST(400, "Bad Request"),
	@SuppressWarnings("javadoc")	_401_UNAUTHORIZED(401, "Unauthorized ", "RFC 7235"),
	@SuppressWarnings("javadoc")	_402_PAYMENT_REQUIRED(402, "Payment Required"),
	@SuppressWarnings("javadoc")	_403_FORBIDDEN(403, "Forbidden"),
	@SuppressWarnings("javadoc")	_404_NOT_FOUND(404, "Not Found"),
	@SuppressWarnings("javadoc")	_405_METHOD_NOT_ALLOWED(405, "Method Not Allowed"),
	@SuppressWarnings("javadoc")	_406_NOT_ACCEPTABLE(406, "Not Acceptable"),
	@SuppressWarnings("javadoc")	_407_PROXY_AUTHENTICATION_REQUIRED(407, "Proxy Authentication Required ", "RFC 7235"),
	@SuppressWarnings("javadoc")	_408_REQUEST_TIMEOUT(408, "Request Timeout"),
	@SuppressWarnings("javadoc")	_409_CONFLICT(409, "Conflict"),
	@SuppressWarnings("javadoc")	_410_GONE(410, "Gone"),
	@SuppressWarnings("javadoc")	_411_LENGTH_REQUIRED(411, "Length Required"),
	@SuppressWarnings("javadoc")	_412_PRECONDITION_FAILED(412, "Precondition Failed ", "RFC 7232"),
	@SuppressWarnings("javadoc")	_413_PAYLOAD_TOO_LARGE(413, "Payload Too Large ", "RFC 7231"),
	@SuppressWarnings("javadoc")	_414_URI_TOO_LONG(414, "URI Too Long ", "RFC 7231"),
	@SuppressWarnings("javadoc")	_415_UNSUPPORTED_MEDIA_TYPE(415, "Unsupported Media Type"),
	@SuppressWarnings("javadoc")	_416_RANGE_NOT_SATISFIABLE(416, "Range Not Satisfiable ", "RFC 7233"),
	@SuppressWarnings("javadoc")	_417_EXPECTATION_FAILED(417, "Expectation Failed"),
	@SuppressWarnings("javadoc")	_418_IM_A_TEAPOT(418, "I'm a teapot ", "RFC 2324"),
	@SuppressWarnings("javadoc")	_421_MISDIRECTED_REQUEST(421, "Misdirected Request ", "RFC 7540"),
	@SuppressWarnings("javadoc")	_422_UNPROCESSABLE_ENTITY(422, "Unprocessable Entity ", "WebDAV; RFC 4918"),
	@SuppressWarnings("javadoc")	_423_LOCKED(423, "Locked ", "WebDAV; RFC 4918"),
	@SuppressWarnings("javadoc")	_424_FAILED_DEPENDENCY(424, "Failed Dependency ", "WebDAV; RFC 4918"),
	@SuppressWarnings("javadoc")	_426_UPGRADE_REQUIRED(426, "Upgrade Required"),
	@SuppressWarnings("javadoc")	_428_PRECONDITION_REQUIRED(428, "Precondition Required ", "RFC 6585"),
	@SuppressWarnings("javadoc")	_429_TOO_MANY_REQUESTS(429, "Too Many Requests ", "RFC 6585"),
	@SuppressWarnings("javadoc")	_431_REQUEST_HEADER_FIELDS_TOO_LARGE(431, "Request Header Fields Too Large ", "RFC 6585"),
	@SuppressWarnings("javadoc")	_451_UNAVAILABLE_FOR_LEGAL_REASONS(451, "Unavailable For Legal Reasons ", "RFC 7725"),
	@SuppressWarnings("javadoc")	_500_INTERNAL_SERVER_ERROR(500, "Internal Server Error"),
	@SuppressWarnings("javadoc")	_501_NOT_IMPLEMENTED(501, "Not Implemented"),
	@SuppressWarnings("javadoc")	_502_BAD_GATEWAY(502, "Bad Gateway"),
	@SuppressWarnings("javadoc")	_503_SERVICE_UNAVAILABLE(503, "Service Unavailable"),
	@SuppressWarnings("javadoc")	_504_GATEWAY_TIMEOUT(504, "Gateway Timeout"),
	@SuppressWarnings("javadoc")	_505_HTTP_VERSION_NOT_SUPPORTED(505, "HTTP Version Not Supported"),
	@SuppressWarnings("javadoc")	_506_VARIANT_ALSO_NEGOTIATES(506, "Variant Also Negotiates ", "RFC 2295"),
	@SuppressWarnings("javadoc")	_507_INSUFFICIENT_STORAGE(507, "Insufficient Storage ", "WebDAV; RFC 4918"),
	@SuppressWarnings("javadoc")	_508_LOOP_DETECTED(508, "Loop Detected ", "WebDAV; RFC 5842"),
	@SuppressWarnings("javadoc")	_510_NOT_EXTENDED(510, "Not Extended ", "RFC 2774"),
	@SuppressWarnings("javadoc")	_511_NETWORK_AUTHENTICATION_REQUIRED(511, "Network Authentication Required ", "RFC 6585"),
	/**
	 * Codes from here on are not unique: 103 also belongs to _103_EARLY_HINTS, 420 and 499 each go
	 * to two constants, and 451 also to _451_UNAVAILABLE_FOR_LEGAL_REASONS, so a number alone
	 * cannot pick one constant and the enum offers no lookup by number.
	 */
	@SuppressWarnings("javadoc")	_103_CHECKPOINT(103, "Checkpoint"),
	@SuppressWarnings("javadoc")	_420_METHOD_FAILURE(420, "Method Failure ", "Spring Framework"),
	@SuppressWarnings("javadoc")	_420_ENHANCE_YOUR_CALM(420, "Enhance Your Calm ", "Twitter"),
	@SuppressWarnings("javadoc")	_450_BLOCKED_BY_WINDOWS_PARENTAL_CONTROLS(450, "Blocked by Windows Parental Controls ", "Microsoft"),
	@SuppressWarnings("javadoc")	_498_INVALID_TOKEN(498, "Invalid Token ", "Esri"),
	@SuppressWarnings("javadoc")	_499_TOKEN_REQUIRED(499, "Token Required ", "Esri"),
	@SuppressWarnings("javadoc")	_509_BANDWIDTH_LIMIT_EXCEEDED(509, "Bandwidth Limit Exceeded ", "Apache Web Server/cPanel"),
	@SuppressWarnings("javadoc")	_530_SITE_IS_FROZEN(530, "Site is frozen"),
	@SuppressWarnings("javadoc")	_598_NETWORK_READ_TIMEOUT_ERROR(598, "Network read timeout error", "Informal convention"),
	/**
	 * From here to the end each constant uses the two-argument constructor, leaving
	 * mAdditionalInfo null.
	 */
	@SuppressWarnings("javadoc")	_440_LOGIN_TIME_OUT(440, "Login Time-out"),
	@SuppressWarnings("javadoc")	_449_RETRY_WITH(449, "Retry With"),
	@SuppressWarnings("javadoc")	_451_REDIRECT_ExchangeActiveSync(451, "Redirect"),
	@SuppressWarnings("javadoc")	_444_NO_RESPONSE(444, "No Response"),
	@SuppressWarnings("javadoc")	_495_SSL_CERTIFICATE_ERROR(495, "SSL Certificate Error"),
	@SuppressWarnings("javadoc")	_496_SSL_CERTIFICATE_REQUIRED(496, "SSL Certificate Required"),
	@SuppressWarnings("javadoc")	_497_HTTP_REQUEST_SENT_TO_HTTPS_PORT(497, "HTTP Request Sent to HTTPS Port"),
	@SuppressWarnings("javadoc")	_499_CLIENT_CLOSED_REQUEST(499, "Client Closed Request"),
	@SuppressWarnings("javadoc")	_520_UNKNOWN_ERROR(520, "Unknown Error"),
	@SuppressWarnings("javadoc")	_521_WEB_SERVER_IS_DOWN(521, "Web Server Is Down"),
	@SuppressWarnings("javadoc")	_522_CONNECTION_TIMED_OUT(522, "Connection Timed Out"),
	@SuppressWarnings("javadoc")	_523_ORIGIN_IS_UNREACHABLE(523, "Origin Is Unreachable"),
	@SuppressWarnings("javadoc")	_524_A_TIMEOUT_OCCURRED(524, "A Timeout Occurred"),
	@SuppressWarnings("javadoc")	_525_SSL_HANDSHAKE_FAILED(525, "SSL Handshake Failed"),
	@SuppressWarnings("javadoc")	_526_INVALID_SSL_CERTIFICATE(526, "Invalid SSL Certificate"),
	@SuppressWarnings("javadoc")	_527_RAILGUN_ERROR(527, "Railgun Error");

	/**
	 * Numeric status code; 0 only on $INVALID$.
	 */
	@SuppressWarnings("javadoc")	public final int    mCode;
	/**
	 * Reason text exactly as given, trailing space included where present.
	 */
	@SuppressWarnings("javadoc")	public final String mText;
	/**
	 * Origin note, null unless the constructor taking a String third argument was used.
	 */
	@SuppressWarnings("javadoc")	public final String mAdditionalInfo;
	/**
	 * True only on _200_OK; the enum stores it and never reads it.
	 */
	@SuppressWarnings("javadoc")	public final boolean mCommitBufferedData;
	
	/**
	 * Used by every constant that has a note; the flag is always false on this path.
	 */
	private JcEHttpStatusCode(final int pCode, final String pText, final String pAdditionalInfo) {
		this.mCode           = pCode;
		this.mText           = pText;
		this.mAdditionalInfo = pAdditionalInfo;
		this.mCommitBufferedData = false;
	}
	/**
	 * Leaves the note null and stores the flag as given.
	 */
	private JcEHttpStatusCode(final int pCode, final String pText, final boolean pCommitBufferedData) {
		this.mCode           = pCode;
		this.mText           = pText;
		this.mAdditionalInfo = null;
		this.mCommitBufferedData = pCommitBufferedData;
	}
	/**
	 * Sets neither extra value: the note is null and the flag false.
	 */
	private JcEHttpStatusCode(final int pCode, final String pText) {
		this.mCode           = pCode;
		this.mText           = pText;
		this.mAdditionalInfo = null;
		this.mCommitBufferedData = false;
	}

}
