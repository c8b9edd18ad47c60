package jc.lib.container.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * One database, reached by JDBC URL, user and password. Keeps one connection and opens it anew
 * when it is missing or no longer valid.
 */
public class JcDb {

	private final String	mUrl;
	private final String	mUser;
	private final String	mPassword;
	private Connection		mConnection;

	public JcDb(final String pUrl, final String pUser, final String pPassword) {
		this.mUrl = pUrl;
		this.mUser = pUser;
		this.mPassword = pPassword;
	}

	public synchronized Connection getConnection() throws SQLException {
		if (this.mConnection == null || !this.mConnection.isValid(5)) this.mConnection = DriverManager.getConnection(this.mUrl, this.mUser, this.mPassword);
		return this.mConnection;
	}

}
