/*
 * Creates an empty note for a logged-in user, saves it, and redirects to EditNote with the new id
 * and the requested parent id.
 */
package jc.io.net.http.kitten.pages.impl.notes;

import jc.io.net.http.kitten.JcHttpKitten;
import jc.io.net.http.kitten.pages.KittenPageIf;
import jc.io.net.http.kitten.pages.impl.notes.data.Note;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.USession;
import jc.io.net.http.kitten.tools.config.VHost;
import jc.lib.io.textencoded.http.server3.exchange.request.JcHttpRequest;
import jc.lib.io.textencoded.http.server3.exchange.response.JcHttpResponse;

public class CreateNote implements KittenPageIf {

	@Override public boolean handleRequest(JcHttpKitten pKitten, JcHttpRequest req, JcHttpResponse res, VHost pVHost) throws Exception {
		if (USession.ensureLoggedin(pKitten, req, res, pVHost) == false) {
			return true;
		}

		// A missing or unparsable parentId falls back to 0, which SaveNote treats as no parent.
		int parentId = req.getParameters().getValue("parentId").toInt(0);
		Note n = new Note();
		// mId is read after saving, and the parent is not set here; SaveNote attaches it once the
		// edit form is submitted.
		List.sPA.save(n);

		res.setReplyCodeRedirectTo(KittenPageIf.getLinkTo(EditNote.class) + "?id=" + n.mId + "&parentId=" + parentId);
		return true;
	}

}
