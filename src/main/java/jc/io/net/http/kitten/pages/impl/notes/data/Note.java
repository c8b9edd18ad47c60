package jc.io.net.http.kitten.pages.impl.notes.data;

import jc.lib.container.db.persistence.interfaces.JcPaClass;

/**
 * A note of the notes tree; a root note has no parent.
 */
@JcPaClass
public class Note {

	public final int mId;

	public String mText = null;
	public Note mParent = null;

	public Note() {
		this.mId = 0;
	}

}
