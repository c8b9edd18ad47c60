/*
 * Pages build their output as one growing string. Each body-writing method goes through add, so
 * the first of them closes the head exactly once. The static getInput helpers return markup
 * strings instead of appending, so callers can nest them in table cells or pass them to add.
 * toString reads the buffer without changing it and passes the result through the script manager,
 * so a builder can be printed and then extended.
 */
package jc.io.net.http.kitten.pages.impl;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Objects;

import jc.lib.io.textencoded.html.JcUHtml;
import jc.lib.io.textencoded.html.enums.TableCellAlign;
import jc.lib.io.textencoded.javascript.JcJavaScriptManager;
import jc.lib.lang.JcULambda.JcLambda_TrU;
import jc.lib.lang.variable.JcVariable;

/**
 * A flat page builder: the text grows with every call. A whole page opens html and head; the meta
 * methods write into the head until startBody, which the first body content calls, closes it. Texts
 * are written as given (the callers escape them); only values the builder puts in quotes are
 * escaped.
 */
public class JcHtmlBuilder {

	/**
	 * The constant's name is printed into the form's method attribute, so the names must stay
	 * valid HTTP methods.
	 */
	public enum FormSubmitType {
		GET, POST
	}

	/**
	 * Lower-case names because toString of a constant goes straight into the type attribute.
	 */
	public enum InputType {
		text, password, hidden, checkbox, range, submit
	}

	/**
	 * In addTableRow, COLSPAN takes the next argument as the colspan of the cell after it.
	 */
	public enum TdOption {
		/**
		 * Marker only: addTableRow tests it by identity and never renders it.
		 */
		COLSPAN
	}

	/**
	 * toString hands every finished text to its insertInto, so scripts registered at any point
	 * before output are included.
	 */
	public final JcJavaScriptManager SCRIPT = new JcJavaScriptManager();

	private final StringBuilder	mText	= new StringBuilder();
	/**
	 * Fixed at construction: a fragment never gets doctype, head or the closing body and html
	 * tags.
	 */
	private final boolean		mIsPage;
	/**
	 * Set by the first startBody. addMeta does not check it, so meta calls made after body content
	 * land inside the body.
	 */
	private boolean				mBodyStarted;

	public JcHtmlBuilder() {
		this(true);
	}

	/**
	 * @param pIsPage false gives a fragment without doctype, html, head and body
	 */
	public JcHtmlBuilder(final boolean pIsPage) {
		// Leaves head open for the meta calls; startBody or toString closes it.
		mIsPage = pIsPage;
		if (pIsPage) mText.append("<!DOCTYPE html>\r\n<html>\r\n<head>\r\n");
	}

	/**
	 * A null value becomes an empty string, so a null input value renders as value=''.
	 */
	private static String esc(final Object pValue) {
		return pValue == null ? "" : JcUHtml.escapeHTML(pValue.toString());
	}

	/**
	 * Null and empty entries are dropped and each kept entry gets a leading space, e.g.
	 * ("readonly", null) gives " readonly".
	 */
	private static String options(final String... pOptions) {
		String ret = "";
		for (final String o : pOptions) if (o != null && !o.isEmpty()) ret += " " + o;
		return ret;
	}

	/**
	 * Does not call startBody; that is what keeps meta lines in the head while no content has been
	 * added.
	 */
	private JcHtmlBuilder addMeta(final String pText) {
		mText.append(pText + "\r\n");
		return this;
	}

	public JcHtmlBuilder addMetaCharset() {
		return addMeta("<meta charset='UTF-8'>");
	}

	public JcHtmlBuilder addMetaViewport() {
		return addMeta("<meta name='viewport' content='width=device-width, initial-scale=1'>");
	}

	public JcHtmlBuilder addMetaTitle(final String pTitle) {
		return addMeta("<title>" + pTitle + "</title>");
	}

	public JcHtmlBuilder addMetaStyle(final String pCss) {
		return addMeta("<style>\r\n" + pCss + "\r\n</style>");
	}

	/**
	 * An empty url reloads the same address.
	 */
	public JcHtmlBuilder addMetaRedirect(final String pUrl, final int pSeconds) {
		// Examples: ("", 5) gives content='5', which reloads the same address; ("/x", 0) gives
		// content='0; url=/x'.
		return addMeta("<meta http-equiv='refresh' content='" + pSeconds + (pUrl == null || pUrl.isEmpty() ? "" : "; url=" + esc(pUrl)) + "'>");
	}

	public JcHtmlBuilder startBody() {
		// The flag makes repeated calls harmless. For a fragment only the flag is set and nothing
		// is written.
		if (mIsPage && !mBodyStarted) mText.append("</head>\r\n<body>\r\n");
		mBodyStarted = true;
		return this;
	}

	/**
	 * Every content method ends here, so whichever comes first triggers startBody.
	 */
	public JcHtmlBuilder add(final String pText) {
		startBody();
		mText.append(pText);
		return this;
	}

	public JcHtmlBuilder addText(final String pText) {
		return add(pText);
	}

	/**
	 * Rewrites the whole buffer, head included, by copying it out, clearing it and appending the
	 * replaced text.
	 */
	public JcHtmlBuilder replace(final String pOld, final String pNew) {
		final String text = mText.toString().replace(pOld, pNew);
		mText.setLength(0);
		mText.append(text);
		return this;
	}

	public JcHtmlBuilder addH1(final String pText) {
		return add("<h1>" + pText + "</h1>\r\n");
	}

	public JcHtmlBuilder addH2(final String pText) {
		return add("<h2>" + pText + "</h2>\r\n");
	}

	public JcHtmlBuilder addH3(final String pText) {
		return add("<h3>" + pText + "</h3>\r\n");
	}

	public JcHtmlBuilder addP(final String pText) {
		return add("<p>" + pText + "</p>\r\n");
	}

	public JcHtmlBuilder addPStart() {
		return add("<p>");
	}

	public JcHtmlBuilder addPEnd() {
		return add("</p>\r\n");
	}

	public JcHtmlBuilder addRed(final String pText) {
		return add("<p style='color:red'>" + pText + "</p>\r\n");
	}

	public JcHtmlBuilder addBR() {
		return add("<br/>\r\n");
	}

	/**
	 * Same as addBR; kept as an alias.
	 */
	public JcHtmlBuilder addLine() {
		return addBR();
	}

	public JcHtmlBuilder addLine(final String pText) {
		return add(pText + "<br/>\r\n");
	}

	public JcHtmlBuilder addAnchor(final String pLink, final String pText) {
		// Only the link is escaped; the text is written as given, so it may contain markup.
		return add("<a href='" + esc(pLink) + "'>" + pText + "</a>");
	}

	public JcHtmlBuilder addTableStart(final String pOptions) {
		return add("<table" + options(pOptions) + ">\r\n");
	}

	public JcHtmlBuilder addTableEnd() {
		return add("</table>\r\n");
	}

	public JcHtmlBuilder addTableHeader(final String... pTitles) {
		addTableHeaderStart();
		// Null options give plain th cells with no attributes.
		for (final String t : pTitles) addTableHeaderCell(t, null);
		return addTableHeaderEnd();
	}

	public JcHtmlBuilder addTableHeaderStart() {
		return add("<tr>");
	}

	public JcHtmlBuilder addTableHeaderCell(final String pText, final String pOptions) {
		return add("<th" + options(pOptions) + ">" + pText + "</th>");
	}

	public JcHtmlBuilder addTableHeaderEnd() {
		return add("</tr>\r\n");
	}

	/**
	 * A TableCellAlign sets the align of the next cell, TdOption.COLSPAN and the value after it its
	 * colspan; every other argument is a cell (null gives an empty one).
	 */
	public JcHtmlBuilder addTableRow(final Object... pCells) {
		// Example: ("a", TableCellAlign.RIGHT, 5, TdOption.COLSPAN, 2, "x") gives
		// <tr><td>a</td><td align=...>5</td><td colspan='2'>x</td></tr>.
		final StringBuilder sb = new StringBuilder("<tr>");
		String cellOptions = "";
		for (int i = 0; i < pCells.length; i++) {
			final Object c = pCells[i];
			// Options pile up until the next cell uses them, so an align and a colspan can both
			// come before one cell.
			if (c instanceof TableCellAlign) cellOptions += " align='" + ((TableCellAlign) c).toHtml() + "'";
			else if (c == TdOption.COLSPAN) cellOptions += " colspan='" + esc(pCells[++i]) + "'";
			else {
				// Cell content is written unescaped through its toString; a COLSPAN given as the
				// last argument reads past the array and throws ArrayIndexOutOfBoundsException.
				sb.append("<td" + cellOptions + ">" + (c == null ? "" : c) + "</td>");
				// Cleared so that options apply to exactly one cell.
				cellOptions = "";
			}
		}
		// The row is collected separately and appended in one add.
		return add(sb + "</tr>\r\n");
	}

	public JcHtmlBuilder addForm(final String pLink) {
		// Forms post by default.
		return addForm(pLink, FormSubmitType.POST);
	}

	public JcHtmlBuilder addForm(final String pLink, final FormSubmitType pType) {
		// Only the action is escaped.
		return add("<form action='" + esc(pLink) + "' method='" + pType + "'>\r\n");
	}

	public JcHtmlBuilder addFormEnd() {
		return add("</form>\r\n");
	}

	public JcHtmlBuilder addInput_Hidden(final String pName, final String pValue) {
		return add(getInput(InputType.hidden, pName, pValue) + "\r\n");
	}

	public JcHtmlBuilder addHiddenParameter(final String pName, final String pValue) {
		return addInput_Hidden(pName, pValue);
	}

	public JcHtmlBuilder addInput_Text(final String pName, final String pValue) {
		return add(getInput_Text(pName, pValue) + "\r\n");
	}

	public JcHtmlBuilder addInput_Submit(final String pValue) {
		return add(getInput_Submit(pValue) + "\r\n");
	}

	public JcHtmlBuilder addInput_Submit(final String pName, final String pValue) {
		return add(getInput(InputType.submit, pName, pValue) + "\r\n");
	}

	public JcHtmlBuilder addButtonStart(final InputType pType, final String pName, final String pValue) {
		// The name is not escaped and the value is.
		return add("<button type='" + pType + "' name='" + pName + "' value='" + esc(pValue) + "'>");
	}

	public JcHtmlBuilder addButtonEnd() {
		return add("</button>\r\n");
	}

	public static String getInput(final InputType pType, final String pName, final String pValue, final String... pOptions) {
		// Options come after the value, e.g. getInput(text, "q", null, "readonly") gives <input
		// type='text' name='q' value='' readonly>.
		return "<input type='" + pType + "' name='" + pName + "' value='" + esc(pValue) + "'" + options(pOptions) + ">";
	}

	public static String getInput_Text(final String pName, final String pValue) {
		return getInput(InputType.text, pName, pValue);
	}

	public static String getInput_Text_Locked(final String pName, final String pValue) {
		// Readonly keeps the field from being edited, but its value still goes out with the form.
		return getInput(InputType.text, pName, pValue, "readonly");
	}

	/**
	 * Checked posts "true"; unchecked posts nothing.
	 */
	public static String getInput_Checkbox(final String pName, final boolean pChecked) {
		// When unchecked the null option is dropped by options.
		return getInput(InputType.checkbox, pName, "true", pChecked ? "checked" : null);
	}

	public static String getInput_Submit(final String pValue) {
		// It has no name attribute, so the form does not send its value.
		return "<input type='submit' value='" + esc(pValue) + "'>";
	}

	/**
	 * Written in JcVariable.DATE_TIME_FORMAT, which JcVariable.toDate reads back; no date gives an
	 * empty field.
	 */
	public static String getInput_Text_DateTime(final String pName, final Date pDate) {
		// A fresh formatter is created for every call, so no formatter instance is shared between
		// calls.
		final String value = pDate == null ? "" : new SimpleDateFormat(JcVariable.DATE_TIME_FORMAT).format(pDate);
		// The value is not escaped because it is either formatter output or empty.
		return "<input type='datetime-local' name='" + pName + "' value='" + value + "'>";
	}

	public static String getInput_Text_Multiline(final String pName, final String pValue, final String... pOptions) {
		return "<textarea name='" + pName + "'" + options(pOptions) + ">" + esc(pValue) + "</textarea>";
	}

	public static <T> String getInput_List(final String pName, final int pSize, final T[] pValues, final JcLambda_TrU<T, String> pValueResolver, final JcLambda_TrU<T, String> pTitleResolver, final T pSelected) {
		// Wraps the array as a list and uses the Iterable overload.
		return getInput_List(pName, pSize, Arrays.asList(pValues), pValueResolver, pTitleResolver, pSelected);
	}

	/**
	 * A select whose options take value and title from the resolvers; the item equal to pSelected
	 * is selected.
	 */
	public static <T> String getInput_List(final String pName, final int pSize, final Iterable<T> pValues, final JcLambda_TrU<T, String> pValueResolver, final JcLambda_TrU<T, String> pTitleResolver, final T pSelected) {
		// A size of 1 makes the browser show a dropdown list.
		final StringBuilder sb = new StringBuilder("<select name='" + pName + "' size='" + pSize + "'>");
		for (final T v : pValues) {
			// Objects.equals lets a null pSelected match a null item, which is how the empty "no
			// parent" entry of UProject.createParentSelectionList gets selected.
			sb.append("<option value='" + esc(pValueResolver.run(v)) + "'" + (Objects.equals(v, pSelected) ? " selected" : "") + ">" + esc(pTitleResolver.run(v)) + "</option>");
		}
		return sb + "</select>";
	}

	/**
	 * The text so far, closed as a page when it is one, with the required scripts inserted.
	 */
	@Override
	public String toString() {
		// mText is left unchanged, so the same text can be produced again or extended later.
		String text = mText.toString();
		// A page with no content still gets an empty body.
		if (mIsPage) text += (mBodyStarted ? "" : "</head>\r\n<body>\r\n") + "</body>\r\n</html>\r\n";
		return SCRIPT.insertInto(text);
	}
}
