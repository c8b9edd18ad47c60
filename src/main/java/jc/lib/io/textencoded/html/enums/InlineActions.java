package jc.lib.io.textencoded.html.enums;

/**
 * How a tag is placed: HtmlObj.start and closeAndPop add indents and line breaks by this.
 */
public enum InlineActions {
	FULL, INDENT_NOBREAK_BREAK, BREAK_AFTER, NONE, ONE_LINE, PRE_SUF_TABS_LB, PREFIX_TABS, SUFFIX_TABS
}
