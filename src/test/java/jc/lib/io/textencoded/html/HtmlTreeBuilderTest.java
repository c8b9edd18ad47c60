/*
 * Checks the output of the HTML builder: the demo main in util.Test, how a new child element
 * closes the open subtree of its sibling, and where required scripts are placed.
 */
package jc.lib.io.textencoded.html;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import jc.lib.io.textencoded.html.body.Anchor;
import jc.lib.io.textencoded.html.body.Body;
import jc.lib.io.textencoded.html.body.Div;
import jc.lib.io.textencoded.html.body.descriptionlist.Description;
import jc.lib.io.textencoded.html.body.descriptionlist.DescriptionList;
import jc.lib.io.textencoded.javascript.JScript;

class HtmlTreeBuilderTest {
	@Test
	void testPrintsTwoDocumentsWithTwoRowTables() {
		final PrintStream old = System.out;
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Captures the demo's printout; the finally block restores System.out even if main throws.
		System.setOut(new PrintStream(out, true));
		try {
			jc.lib.io.textencoded.html.util.Test.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		final String row = "\t\t\t<tr>\n\t\t\t\t<td>\n\t\t\t\t\tficken %s\n\t\t\t\t</td>\n\t\t\t</tr>\n";
		final String doc2 = "HTML: <!DOCTYPE html>\n<html>\n\t<body>\n\t\t<table border='1'>\n" + row.formatted("hello") + row.formatted("world")
				+ "\t\t</table>\n\t</body>\n</html>\n\n";
		final String s = out.toString();
		assertTrue(s.endsWith(doc2), s);
		assertTrue(s.startsWith("HTML: <!DOCTYPE html>"), s);
		// Two documents with two table rows each give four rows in all, while the end check above
		// pins down the second document exactly.
		assertEquals(4, s.split("<tr>").length - 1, s);
		assertEquals(2, s.split("</html>").length - 1, s);
	}

	@Test
	void newSiblingClosesPreviousSubtreeAndEndClosesAll() {
		final JcHtmlBuilder html = new JcHtmlBuilder();
		final Body b = html.body();
		// The anchor is created inside the div, which is still open.
		new Anchor<>(new Div<>(b, "id='1'"), "href='x'");
		// Creating the list as the next child of the body first closes the div and the anchor.
		final DescriptionList<Body> dl = new DescriptionList<>(b);
		dl.item().text("T");
		new Description<>(dl).text("D");
		// toString() closes the still open dl, body and html, so no explicit end call is needed.
		assertEquals("<!DOCTYPE html>\n<html>\n\t<body>\n\t\t<div id='1'>\n<a href='x'></a>\t\t</div>\n\t\t<dl>\n"
				+ "\t\t\t<dt>\n\t\t\t\tT\n\t\t\t</dt>\n\t\t\t<dd>\n\t\t\t\tD\n\t\t\t</dd>\n\t\t</dl>\n\t</body>\n</html>\n", html.toString());
	}

	@Test
	void requiredScriptGoesIntoHeadElseBeforeBodyEnd() {
		final JcHtmlBuilder withHead = new JcHtmlBuilder();
		// The script is required before head() is called and still ends up inside the head.
		withHead.Script.require(JScript.checkbox_selectAll);
		withHead.head();
		withHead.body();
		final String s = withHead.toString();
		assertTrue(s.indexOf("function checkboxSelectWith(") < s.indexOf("</head>"), s);
		final JcHtmlBuilder noHead = new JcHtmlBuilder();
		noHead.Script.require(JScript.checkbox_selectAll);
		// Requiring the same script twice writes it only once.
		noHead.Script.require(JScript.checkbox_selectAll);
		noHead.body();
		final String t = noHead.toString();
		assertEquals(1, t.split("<script>").length - 1, t);
		// Without a head the script goes before the end of the body.
		assertTrue(t.indexOf("function checkboxSelectAll(") < t.indexOf("</body>"), t);
	}
}
