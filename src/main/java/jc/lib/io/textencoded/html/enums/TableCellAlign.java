package jc.lib.io.textencoded.html.enums;

/**
 * The align of a table cell; its html value is the lowercased name.
 */
public enum TableCellAlign {
	LEFT, CENTER, RIGHT;

	public String toHtml() {
		return name().toLowerCase();
	}
}
