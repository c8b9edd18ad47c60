/*
 * Renders a page for one project: the menu, the project's escaped name as a heading, and a table
 * of its time slots ordered by start time. Each row shows the date, the start time, the end time
 * and the duration in hours and minutes. An id with no stored project produces a red notice
 * instead of the table.
 */
package jc.io.net.http.kitten.pages.impl.projectmanager;

import java.time.Duration;
import java.util.ArrayList;

import jc.io.net.http.kitten.JcHttpKitten;
import jc.io.net.http.kitten.pages.KittenPageIf;
import jc.io.net.http.kitten.pages.impl.JcHtmlBuilder;
import jc.io.net.http.kitten.pages.impl.Util;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.Project;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.TimeSlot;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.UProject;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.USession;
import jc.io.net.http.kitten.tools.config.VHost;
import jc.lib.io.textencoded.html.enums.TableCellAlign;
import jc.lib.io.textencoded.http.server3.exchange.request.JcHttpRequest;
import jc.lib.io.textencoded.http.server3.exchange.response.JcHttpResponse;
import jc.lib.lang.date.JcTimeUnit;
import jc.lib.lang.date.JcUCalendar;
import jc.lib.lang.date.JcUDuration;
import jc.lib.lang.string.JcUString;

public class Project_ShowDetails implements KittenPageIf {

	@Override
	public boolean handleRequest(JcHttpKitten pKitten, JcHttpRequest pRequest, JcHttpResponse pResponse, VHost pVhost) throws Exception {
		if (!USession.ensureLoggedin(pKitten, pRequest, pResponse, pVhost))
			return true;

		final JcHtmlBuilder html = new JcHtmlBuilder();

		Index.printMenu(html);

		// Unlike the save page, no default is given here, so the id is taken as sent.
		final int id = pRequest.getParameters().getValue("id").toInt();

		final Project sp = UProject.sPA.loadInstance(Project.class, id);

		// A null result means no project has this id, so the page writes a red notice and stops
		// before querying any slots.
		if (sp == null) {
			html.addRed("No project exists with ID '" + id + "'");
			pResponse.write_setOk_setHtml(html.toString());
			return true;
		}

		// The name arrives as free text through Project_Save, so it is escaped before being placed
		// inside the heading.
		html.addH1("Project '" + escapeHtml(sp.mName) + "' Description");

		// The id is bound as a string to the single placeholder. Sorting by mstart ascending keeps
		// the rows in time order.
		final ArrayList<TimeSlot> ts = UProject.sPA.loadInstances(TimeSlot.class, "WHERE mprojectid=? ORDER BY mstart ASC", id + "");

		html.addTableStart("border='1'");
		html.addTableHeader("ID", "Day", "Start", "End", "Duration", "Status");

		for (final TimeSlot t : ts) {
			final Duration d = JcUCalendar.dates2duration(t.mStart, t.mEnd);
			final String status = t.mStatus.toString();
			// A slot with no end time gets an empty End cell instead of a formatted time.
			html.addTableRow(t.mId + "",
					Util.DATEFORMAT.format(t.mStart),
					Util.TIMEFORMAT.format(t.mStart),
					t.mEnd == null ? "" : Util.TIMEFORMAT.format(t.mEnd),
					TableCellAlign.RIGHT,
					JcUString.toValidString(JcUDuration.formatDuration(d, JcTimeUnit.HOUR, JcTimeUnit.MINUTE)),
					status
			);
		}

		html.addTableEnd();

		pResponse.write_setOk_setHtml(html.toString());

		return true;
	}

	/**
	 * Escapes the five characters that matter in element text and quoted attributes. For example,
	 * Tom & <Jerry> becomes Tom &amp; &lt;Jerry&gt;.
	 */
	private static String escapeHtml(final String pText) {
		// String.valueOf turns a null name into the text "null", so the loop never works on a null
		// reference.
		final String text = String.valueOf(pText);
		// The input length is only a starting capacity; each escape adds characters, for example
		// one & grows to five.
		final StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			final char c = text.charAt(i);
			switch (c) {
				case '&':
					sb.append("&amp;");
					break;
				case '<':
					sb.append("&lt;");
					break;
				case '>':
					sb.append("&gt;");
					break;
				case '"':
					sb.append("&quot;");
					break;
				case '\'':
					sb.append("&#39;");
					break;
				default:
					sb.append(c);
			}
		}
		return sb.toString();
	}

}
