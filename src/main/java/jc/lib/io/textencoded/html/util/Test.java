/*
 * Runs two samples that each build a table with JcHtmlBuilder, one row per string in a two-item
 * list, and print the resulting HTML.
 */
package jc.lib.io.textencoded.html.util;

import java.util.ArrayList;

import jc.lib.io.textencoded.html.JcHtmlBuilder;
import jc.lib.io.textencoded.html.body.table.Table;
import jc.lib.io.textencoded.html.body.table.TableRow;

public class Test {

	public Test() {
	}

	public static void main(String[] args) {
		test1();
		test2();
	}
	private static void test1() {
		JcHtmlBuilder html = new JcHtmlBuilder();
		final ArrayList<String> texts = new ArrayList<>();
		texts.add("hello");
		texts.add("world");
		final Table<FreeHtmlObj<JcHtmlBuilder>> table = html.body().table("border='1'");
		for (final String c : texts) {
			final TableRow<HtmlIntf<FreeHtmlObj<JcHtmlBuilder>>> row = table.row();
			// text() returns a row, so the following cell() call adds a second cell to that same
			// row.
			final TableRow<?> cell = row.cell().text("Bier");
			cell.cell().text(c);
		}
		html.end();
		System.out.println("HTML: "+html.toString());
	}
	private static void test2() {
		final JcHtmlBuilder html = new JcHtmlBuilder();
		final ArrayList<String> texts = new ArrayList<>();
		texts.add("hello");
		texts.add("world");
		final Table<?> table = html.body().table("border='1'");
		for (final String c : texts) {
			// Each pass adds one row holding one cell whose text ends with the list item.
			table.row().cell().text("ficken " +c);
		}
		html.end();
		System.out.println("HTML: "+html.toString());
	}
	
}
