package jc.io.net.http.kitten.tools;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import jc.lib.container.db.JcDb;

/**
 * The databases of the pages. The server is reached by the system properties kitten.db.url
 * (default jdbc:mariadb://localhost:3306/), kitten.db.user and kitten.db.password (default
 * kitten / kitten).
 */
public class KittenDB {

	/**
	 * Opens the database pName, creating it when missing.
	 */
	public static JcDb initDB(final String pName) throws SQLException {
		final String url = System.getProperty("kitten.db.url", "jdbc:mariadb://localhost:3306/");
		final String user = System.getProperty("kitten.db.user", "kitten");
		final String password = System.getProperty("kitten.db.password", "kitten");
		try (Connection c = DriverManager.getConnection(url, user, password); Statement s = c.createStatement()) {
			s.executeUpdate("CREATE DATABASE IF NOT EXISTS `" + pName + "`");
		}
		return new JcDb(url + pName, user, password);
	}

}
