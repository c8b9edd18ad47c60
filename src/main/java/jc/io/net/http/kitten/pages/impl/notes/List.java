/*
 * Holds the notes storage handle used by CreateNote, DeleteNote, EditNote and SaveNote, and
 * renders all notes as an indented table with children under their parents. The static block opens
 * the "notes" database once, when the class loads. handleRequest maps each parent to its children,
 * then walks the notes depth first through addChild. A shared done set keeps each note to one row.
 */
package jc.io.net.http.kitten.pages.impl.notes;

import java.util.Collection;
import java.util.HashSet;

import jc.io.net.http.kitten.JcHttpKitten;
import jc.io.net.http.kitten.pages.KittenPageIf;
import jc.io.net.http.kitten.pages.impl.JcHtmlBuilder;
import jc.io.net.http.kitten.pages.impl.notes.data.Note;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.USession;
import jc.io.net.http.kitten.tools.KittenDB;
import jc.io.net.http.kitten.tools.config.VHost;
import jc.lib.collection.map.FastEqualsList;
import jc.lib.collection.map.JcMultiMap;
import jc.lib.container.db.JcDb;
import jc.lib.container.db.persistence.JcPersistenceAPI;
import jc.lib.container.db.persistence.connectors.JcPaConnectorMySQL;
import jc.lib.io.textencoded.http.server3.exchange.request.JcHttpRequest;
import jc.lib.io.textencoded.http.server3.exchange.response.JcHttpResponse;

public class List implements KittenPageIf {

	/**
	 * Stays null if database setup fails, because the exception is only printed.
	 */
	public static final JcPersistenceAPI sPA;

	static {
		// Goes through a local variable so the final field is assigned exactly once, whether or
		// not the try succeeds.
		JcPersistenceAPI pa = null;
		try {
			JcDb db = KittenDB.initDB("notes");
			pa = new JcPersistenceAPI(new JcPaConnectorMySQL(db));
		} catch (Exception e) {
			e.printStackTrace();
		}
		sPA = pa;
	}

	@Override public boolean handleRequest(JcHttpKitten pKitten, JcHttpRequest req, JcHttpResponse res, VHost pVHost) throws Exception {
		if (USession.ensureLoggedin(pKitten, req, res, pVHost) == false) {
			return true;
		}

		Collection<Note> notes = sPA.loadInstances(Note.class);

		JcMultiMap<Note, Note> parent2childrenMap = new JcMultiMap<>();
		for (Note n : notes) {
			// Root notes have a null mParent and get no map entry; lookups are keyed on the parent
			// Note object.
			if (n.mParent != null) {
				parent2childrenMap.put(n.mParent, n);
			}
		}
		HashSet<Note> done = new HashSet<>();

		JcHtmlBuilder html = new JcHtmlBuilder();
		html.addMetaCharset();
		html.addMetaViewport();
		html.addH1("List of Notes");
		html.addTableStart("border='1'");
		html.addTableHeader("id", "text");
		// Every note is tried as a start point in load order; a child reached before its parent is
		// printed at depth 0 and later skipped under its parent, since done already holds it.
		for (Note n : notes) {
			addChild(0, n, parent2childrenMap, done, html);
		}
		html.addTableEnd();
		html.add(KittenPageIf.createAnchorTo(CreateNote.class, "Create new root Note", null));

		res.write_setOk_setHtml(html.toString());
		return true;
	}

	private void addChild(int pDepth, Note pNote, JcMultiMap<Note, Note> pParent2childrenMap, HashSet<Note> pDone, JcHtmlBuilder pHtml) {
		// Stops a note from printing twice, and ends the recursion if parent links form a loop.
		if (pDone.contains(pNote)) {
			return;
		}

		final String nbsp = "&nbsp;";
		String prefix = "";
		// Each level adds three non-breaking spaces, so depth 2 puts six &nbsp; before the id
		// link.
		for (int i = 0; i < pDepth; ++i) {
			prefix += nbsp + nbsp + nbsp;
		}

		// The plain id stays as the cell text if building the anchor throws.
		String idLink = pNote.mId + "";
		try {
			// Root notes pass parentId=0, which SaveNote treats as no parent.
			idLink = KittenPageIf.createAnchorTo(EditNote.class, pNote.mId + "", "?id=" + pNote.mId + "&parentId=" + (pNote.mParent == null ? 0 : pNote.mParent.mId));
		} catch (Exception e) {
			e.printStackTrace();
		}

		pHtml.addTableRow(prefix + idLink, escapeHtml(pNote.mText + ""));
		// Marked done after its row is written and before its children are visited.
		pDone.add(pNote);

		// A null result means the note has no children, so this branch of the walk ends.
		FastEqualsList<Note> children = pParent2childrenMap.getValues(pNote);
		if (children == null) {
			return;
		}

		for (Note c : children) {
			addChild(pDepth + 1, c, pParent2childrenMap, pDone, pHtml);
		}

	}

	/**
	 * Same escaping as in EditNote; the caller's mText + "" has already turned null into "null".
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
