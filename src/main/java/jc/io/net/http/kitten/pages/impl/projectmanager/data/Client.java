/*
 * Persisted customer record with short and full name and address; the short name is what toString
 * shows.
 */
package jc.io.net.http.kitten.pages.impl.projectmanager.data;

import jc.lib.container.db.persistence.interfaces.JcPaClass;

@JcPaClass
public class Client {

	public final int mId;

	public String mShortName = null;
	public String mName = null;
	public String mStreet = null;
	public String mCity = null;
	
	public Client() {
		this.mId = 0;
	}
	
	@Override
	public String toString() {
		return "Client [" + this.mShortName + "]";
	}

}
