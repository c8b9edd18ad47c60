/*
 * Applies an edit-form submission: loads the note by id, sets its parent and text from the
 * request, saves it and redirects to the list.
 */
package jc.io.net.http.kitten.pages.impl.notes;

import jc.io.net.http.kitten.JcHttpKitten;
import jc.io.net.http.kitten.pages.KittenPageIf;
import jc.io.net.http.kitten.pages.impl.notes.data.Note;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.USession;
import jc.io.net.http.kitten.tools.config.VHost;
import jc.lib.io.textencoded.http.server3.exchange.request.JcHttpRequest;
import jc.lib.io.textencoded.http.server3.exchange.response.JcHttpResponse;

public class SaveNote implements KittenPageIf {

	@Override public boolean handleRequest(JcHttpKitten pKitten, JcHttpRequest req, JcHttpResponse res, VHost pvHost) throws Exception {
		if (USession.ensureLoggedin(pKitten, req, res, pvHost) == false) {
			return true;
		}

		int id = req.getParameters().getValue("id").toInt();
		// A parentId below 1, including a missing value that defaults to 0, clears the parent and
		// makes the note a root.
		int parentId = req.getParameters().getValue("parentId").toInt(0);
		// The text is stored as submitted; List and EditNote escape it when they display it.
		String text = req.getParameters().getValue("text").toString();

		Note note = List.sPA.loadInstance(Note.class, id);
		// The parent is loaded as a full Note, because List uses mParent as its map key.
		Note parent = parentId < 1 ? null : List.sPA.loadInstance(Note.class, parentId);
		note.mParent = parent;
		note.mText = text;
		List.sPA.save(note);

		res.setReplyCodeRedirectTo(KittenPageIf.getLinkTo(List.class));
		return true;
	}

}
