package jc.io.net.http.kitten.pages.impl.projectmanager.data;

import jc.lib.container.db.persistence.interfaces.JcPaClass;

/**
 * A user of the project manager; Session_Login checks name and password against these rows.
 */
@JcPaClass
public class PMUser {

	public final int mId;

	public String mName = null;
	public String mPassword = null;

	public PMUser() {
		this.mId = 0;
	}

	@Override
	public String toString() {
		return "PMUser [" + this.mName + "]";
	}

}
