/*
 * Pairs media type strings with file extensions and a boolean flag, one constant per type.
 * resolveByExtension() builds a static extension-to-constant map from every constant on its first
 * call, and after that it only looks keys up. main() is a helper that turns pasted table rows into
 * constant lines printed to standard output, and the enum itself never calls it.
 */
package jc.lib.io.textencoded.http.enums;

import java.util.HashMap;

import jc.lib.lang.JcUClipboard;
import jc.lib.lang.string.JcUString;

public enum JcEHttpContentType {
	// # Values
	$INVALID$(null, false),
	HTTP_POST_FORM("application/x-www-form-urlencoded", false, ".aac"),
	AAC_audio_file("audio/aac", false, ".aac"),
	AbiWord_document("application/x-abiword", false, ".abw"),
	Archive_document_multiple_files_embedded("application/octet-stream", false, ".arc"),
	AVI_Audio_Video_Interleave("video/x-msvideo", false, ".avi"),
	Amazon_Kindle_eBook_format("application/vnd.amazon.ebook", false, ".azw"),
	Any_kind_of_binary_data("application/octet-stream", false, ".bin"),
	BZip_archive("application/x-bzip", false, ".bz"),
	BZip2_archive("application/x-bzip2", false, ".bz2"),
	C_Shell_script("application/x-csh", true, ".csh"),
	Cascading_Style_Sheets_CSS("text/css", true, ".css"),
	Comma_separated_values_CSV("text/csv", true, ".csv"),
	Microsoft_Word("application/msword", false, ".doc"),
	MS_Embedded_OpenType_fonts("application/vnd.ms-fontobject", false, ".eot"),
	Electronic_publication_EPUB("application/epub+zip", false, ".epub"),
	Graphics_Interchange_Format_GIF("image/gif", false, ".gif"),
	HyperText_Markup_Language_HTML("text/html", true, ".htm", ".html"),
	Icon_format("image/x-icon", false, ".ico"),
	iCalendar_format("text/calendar", true, ".ics"),
	Java_Archive_JAR("application/java-archive", false, ".jar"),
	JPEG_images("image/jpeg", false, ".jpg", ".jpeg"),
	JavaScript_ECMAScript("application/javascript", true, ".js"),
	JSON_format("application/json", true, ".json"),
	Musical_Instrument_Digital_Interface_MIDI("audio/midi", false, ".mid", ".midi"),
	MPEG_Video("video/mpeg", false, ".mpeg"),
	Apple_Installer_Package("application/vnd.apple.installer+xml", false, ".mpkg"),
	OpenDocument_presentation_document("application/vnd.oasis.opendocument.presentation", false, ".odp"),
	OpenDocument_spreadsheet_document("application/vnd.oasis.opendocument.spreadsheet", false, ".ods"),
	OpenDocument_text_document("application/vnd.oasis.opendocument.text", false, ".odt"),
	OGG_audio("audio/ogg", false, ".oga"),
	OGG_video("video/ogg", false, ".ogv"),
	OGG("application/ogg", false, ".ogx"),
	OpenType_font("font/otf", false, ".otf"),
	Portable_Network_Graphics("image/png", false, ".png"),
	Adobe_Portable_Document_Format_PDF("application/pdf", false, ".pdf"),
	Microsoft_PowerPoint("application/vnd.ms-powerpoint", false, ".ppt"),
	RAR_archive("application/x-rar-compressed", false, ".rar"),
	Rich_Text_Format_RTF("application/rtf", true, ".rtf"),
	Bourne_shell_script("application/x-sh", false, ".sh"),
	Scalable_Vector_Graphics_SVG("image/svg+xml", false, ".svg"),
	Small_web_format_SWF_or_Adobe_Flash_document("application/x-shockwave-flash", false, ".swf"),
	Tape_Archive_TAR("application/x-tar", false, ".tar"),
	Tagged_Image_File_Format_TIFF("image/tiff", false, ".tif", ".tiff"),
	Typescript_file("application/typescript", false, ".ts"),
	TrueType_Font("font/ttf", false, ".ttf"),
	Microsoft_Visio("application/vnd.visio", false, ".vsd"),
	Waveform_Audio_Format("audio/x-wav", false, ".wav"),
	WEBM_audio("audio/webm", false, ".weba"),
	WEBM_video("video/webm", false, ".webm"),
	WEBP_image("image/webp", false, ".webp"),
	Web_Open_Font_Format_WOFF_1("font/woff", false, ".woff"),
	Web_Open_Font_Format_WOFF_2("font/woff2", false, ".woff2"),
	XHTML("application/xhtml+xml", true, ".xhtml"),
	Microsoft_Excel("application/vnd.ms-excel", false, ".xls"),
	Microsoft_Excel_OpenXML("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", false, ".xlsx"),
	XML("application/xml", true, ".xml"),
	XUL("application/vnd.mozilla.xul+xml", true, ".xul"),
	ZIP_archive("application/zip", false, ".zip"),
	/**
	 * Both 3GPP pairs share an extension, so resolveByExtension() returns the video constant,
	 * declared later, for ".3gp" and ".3g2".
	 */
	_3GPP_audio_container("audio/3gpp", false, ".3gp"),
	_3GPP_video_container("video/3gpp", false, ".3gp"),
	_3GPP2_audio_container("audio/3gpp2", false, ".3g2"),
	_3GPP2_video_container("video/3gpp2", false, ".3g2"),
	_7zip_archive("application/x-7z-compressed", false, ".7z"),

	/**
	 * APPLICATION and the constants after it carry no extensions, so resolveByExtension() never
	 * returns them; some repeat a type text already used above, such as text/html.
	 */
	APPLICATION("application", false),

	// text
	TEXT_PLAIN("text/plain", true),
	TEXT_HTML("text/html", true),
	TEXT_CSS("text/css", true),

	TEXT_JAVA_SCRIPT("text/javascript", true),
	TEXT_EVENTSTREAM("text/event-stream", true),
	IMAGE("image", false),
	IMAGE_JPG("image/jpg", false),

	VIDEO("video", false),
	AUDIO("audio", false),
	MULTIPART("multipart", false),
	MESSAGE("message", false),
	MODEL("model", false),
	EXAMPLE("example", false);

	@Override
	public String toString() {
		return this.mText;
	}

	/**
	 * Media type string returned by toString(); null on $INVALID$.
	 */
	public final String	  mText;
	/**
	 * Set per constant and only stored here; the enum never reads it.
	 */
	public final boolean  mExtendCharset;
	/**
	 * An empty array when a constant lists no extensions, because of the varargs parameter, so the
	 * fill loop simply skips that constant.
	 */
	public final String[] mExtensions;

	private JcEHttpContentType(final String pText, final boolean pExtendCharset, final String... pExtensions) {
		this.mText = pText;
		this.mExtendCharset = pExtendCharset;
		this.mExtensions = pExtensions;
	}
	private final static HashMap<String, JcEHttpContentType> sExtension2Type= new HashMap<>();
	/**
	 * Synchronized so only one thread fills the map, and an empty map marks the first call. Keys
	 * are compared exactly, dot included, so "jpg" or ".JPG" return null, as does any unknown
	 * extension.
	 */
	public static synchronized JcEHttpContentType resolveByExtension(final String pExtensionWithDot) {
		if(sExtension2Type.size() < 1) {
			for(final JcEHttpContentType t : values()) {
				for(final String e : t.mExtensions) {
					// put() overwrites, so for a repeated extension the constant declared last
					// wins.
					sExtension2Type.put(e, t);
				}
			}
		}
		return sExtension2Type.get(pExtensionWithDot);
	}

	/**
	 * Splits the text from JcUClipboard.getContents() into lines, and each line on single
	 * whitespace characters, so consecutive spaces yield empty tokens; the first token is the
	 * extension and the last is the type text.
	 */
	public static void main(final String[] args) {
		final String text = JcUClipboard.getContents();
		final String[] lines = JcUString.toLines(text);
		for(final String line : lines) {
			final String[] parts = line.split("\\s");
			final String extension = parts[0];
			final String mime = parts[parts.length-1];
			String coll = "";
			// Joins tokens from index 2 up to but not including index length-2 with underscores:
			// seven tokens "a b c d e f g" give "c_d_e", five tokens give only "c".
			for(int i = 2; i<parts.length-2;++i) {
				coll += parts[i]+'_';
			}
			if(coll.length()>0) coll = coll.substring(0, coll.length()-1);
			// With tokens ".x b c d e f t/y" this prints c_d_e("t/y", false,".x"), // with the
			// flag fixed to false.
			final String out = coll+"(\""+mime+"\", false,\""+extension+"\"), //";
			System.out.println(out);
		}
	}

}
