/*
 * Renders the edit page for one note. After the session check it loads the note by id and shows
 * its escaped text. It then builds a form that posts id, parentId and text to SaveNote, plus links
 * to delete the note or create a child. parentId is carried through unchanged, so saving keeps the
 * note under the parent it was opened with.
 */
package jc.io.net.http.kitten.pages.impl.notes;

import jc.io.net.http.kitten.JcHttpKitten;
import jc.io.net.http.kitten.pages.KittenPageIf;
import jc.io.net.http.kitten.pages.impl.JcHtmlBuilder;
import jc.io.net.http.kitten.pages.impl.notes.data.Note;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.USession;
import jc.io.net.http.kitten.tools.config.VHost;
import jc.lib.io.textencoded.http.server3.exchange.request.JcHttpRequest;
import jc.lib.io.textencoded.http.server3.exchange.response.JcHttpResponse;
import jc.lib.lang.string.JcUString;

public class EditNote implements KittenPageIf {

	@Override public boolean handleRequest(JcHttpKitten pKitten, JcHttpRequest req, JcHttpResponse res, VHost pvHost) throws Exception {
		if (USession.ensureLoggedin(pKitten, req, res, pvHost) == false) {
			return true;
		}

		// A missing or non-numeric id becomes 0, and any value below 1 goes to throwErr.
		int id = req.getParameters().getValue("id").toInt(0);
		if (id < 1) {
			KittenPageIf.throwErr(res, "No valid ID given!");
		}
		// Kept as a raw string and not parsed, because it is only echoed back in a hidden field.
		String parentId = req.getParameters().getValue("parentId").toString();

		Note note = List.sPA.loadInstance(Note.class, id);

		JcHtmlBuilder html = new JcHtmlBuilder();
		html.startBody();
		html.addH1("handleRequest");
		// String.valueOf turns a null text into "null", so escapeHtml never receives null.
		html.addH2("Note: " + escapeHtml(String.valueOf(note.mText)));

		html.add(KittenPageIf.createAnchorTo(DeleteNote.class, "Delete Note", "?id=" + id));

		html.addForm(KittenPageIf.getLinkTo(SaveNote.class));
		html.addHiddenParameter("id", note.mId + "");
		html.addHiddenParameter("parentId", parentId);
		html.addInput_Text("text", JcUString.toValidString(note.mText));
		html.addInput_Submit("save");
		html.addFormEnd();

		// Passes this note's id as parentId; CreateNote forwards it to EditNote, and SaveNote then
		// attaches the new note under this one.
		html.add(KittenPageIf.createAnchorTo(CreateNote.class, "Create new child Note", "?parentId=" + id));

		res.write_setOk_setHtml(html.toString());
		return true;
	}

	/**
	 * Replaces the five HTML-special characters with entities and copies all others as they are,
	 * e.g. a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
	 */
	private static String escapeHtml(String pText) {
		StringBuilder sb = new StringBuilder(pText.length());
		for (char c : pText.toCharArray()) {
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
