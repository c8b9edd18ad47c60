/*
 * Deletes the note named by the id parameter for a logged-in user, then redirects back to the
 * notes list.
 */
package jc.io.net.http.kitten.pages.impl.notes;

import jc.io.net.http.kitten.JcHttpKitten;
import jc.io.net.http.kitten.pages.KittenPageIf;
import jc.io.net.http.kitten.pages.impl.notes.data.Note;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.USession;
import jc.io.net.http.kitten.tools.config.VHost;
import jc.lib.io.textencoded.http.server3.exchange.request.JcHttpRequest;
import jc.lib.io.textencoded.http.server3.exchange.response.JcHttpResponse;

public class DeleteNote implements KittenPageIf {

	@Override public boolean handleRequest(JcHttpKitten pKitten, JcHttpRequest req, JcHttpResponse res, VHost pVHost) throws Exception {
		if (USession.ensureLoggedin(pKitten, req, res, pVHost) == false) {
			return true;
		}

		// The id goes straight to loadInstance and delete, with none of the range check EditNote
		// makes.
		int id = req.getParameters().getValue("id").toInt();
		Note note = List.sPA.loadInstance(Note.class, id);
		List.sPA.delete(note);
		res.setReplyCodeRedirectTo(KittenPageIf.getLinkTo(List.class));
		return true;
	}

}
