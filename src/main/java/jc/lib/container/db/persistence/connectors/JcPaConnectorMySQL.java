/*
 * Turns JcPersistenceAPI's calls into SQL on the connection from JcDb: createTable per class, then
 * insert, update, delete and select on rows keyed by `id`. Table and column names go straight into
 * backtick-quoted SQL text, while row values pass through bind, with java.util.Date sent as
 * Timestamp and read back as Date. The column, type and value arrays must line up index by index.
 */
package jc.lib.container.db.persistence.connectors;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

import jc.lib.container.db.JcDb;

/**
 * The SQL of JcPersistenceAPI for MySQL / MariaDB. Every table has the primary key `id`
 * (AUTO_INCREMENT) and the given columns; values are bound as parameters. A column's type is given
 * as the Java type its values have: Integer, Long, Short, Boolean, Float, Double, String or Date.
 */
public class JcPaConnectorMySQL {

	private final JcDb mDb;

	public JcPaConnectorMySQL(final JcDb pDb) {
		this.mDb = pDb;
	}

	public void createTable(final String pTable, final String[] pColumns, final Class<?>[] pTypes) throws SQLException {
		// For columns a (Integer) and b (String) this builds CREATE TABLE IF NOT EXISTS `t` (`id`
		// INT AUTO_INCREMENT PRIMARY KEY, `a` INT, `b` TEXT); an existing table is left as it is,
		// even when its columns differ.
		final StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS `").append(pTable).append("` (`id` INT AUTO_INCREMENT PRIMARY KEY");
		for (int i = 0; i < pColumns.length; i++) {
			sb.append(", `").append(pColumns[i]).append("` ").append(getSqlType(pTypes[i]));
		}
		try (Statement s = this.mDb.getConnection().createStatement()) {
			s.executeUpdate(sb.append(")").toString());
		}
	}

	/**
	 * Only the exact wrapper classes and java.util.Date match; a primitive class such as
	 * int.class, or any other type, throws IllegalArgumentException, so createTable stops before
	 * any SQL runs.
	 */
	private static String getSqlType(final Class<?> pType) {
		if (pType == Integer.class) return "INT";
		if (pType == Long.class) return "BIGINT";
		if (pType == Short.class) return "SMALLINT";
		if (pType == Boolean.class) return "BOOLEAN";
		if (pType == Float.class) return "FLOAT";
		if (pType == Double.class) return "DOUBLE";
		if (pType == String.class) return "TEXT";
		if (pType == Date.class) return "DATETIME(3)";
		throw new IllegalArgumentException("Type " + pType.getName() + " cannot be persisted!");
	}

	/**
	 * Returns the id the new row got.
	 */
	public int insert(final String pTable, final String[] pColumns, final Object[] pValues) throws SQLException {
		final StringBuilder sb = new StringBuilder("INSERT INTO `").append(pTable).append("` (");
		for (int i = 0; i < pColumns.length; i++) {
			sb.append(i == 0 ? "`" : ", `").append(pColumns[i]).append("`");
		}
		sb.append(") VALUES (");
		for (int i = 0; i < pColumns.length; i++) {
			sb.append(i == 0 ? "?" : ", ?");
		}
		// RETURN_GENERATED_KEYS makes the AUTO_INCREMENT id readable from getGeneratedKeys; for
		// the one inserted row, the first key row holds it.
		try (PreparedStatement ps = this.mDb.getConnection().prepareStatement(sb.append(")").toString(), Statement.RETURN_GENERATED_KEYS)) {
			bind(ps, pValues);
			ps.executeUpdate();
			try (ResultSet rs = ps.getGeneratedKeys()) {
				rs.next();
				return rs.getInt(1);
			}
		}
	}

	public void update(final String pTable, final String[] pColumns, final Object[] pValues, final int pId) throws SQLException {
		final StringBuilder sb = new StringBuilder("UPDATE `").append(pTable).append("` SET ");
		for (int i = 0; i < pColumns.length; i++) {
			sb.append(i == 0 ? "`" : ", `").append(pColumns[i]).append("`=?");
		}
		try (PreparedStatement ps = this.mDb.getConnection().prepareStatement(sb.append(" WHERE `id`=?").toString())) {
			bind(ps, pValues);
			// The id's placeholder follows all the SET placeholders, so its index is
			// pValues.length + 1, which is 3 for two columns.
			ps.setInt(pValues.length + 1, pId);
			ps.executeUpdate();
		}
	}

	public void delete(final String pTable, final int pId) throws SQLException {
		try (PreparedStatement ps = this.mDb.getConnection().prepareStatement("DELETE FROM `" + pTable + "` WHERE `id`=?")) {
			ps.setInt(1, pId);
			ps.executeUpdate();
		}
	}

	/**
	 * Each row read is the id followed by the values of pColumns. pWhereClause (may be empty) is
	 * put after the FROM as it is, with pParams bound to its '?'.
	 */
	public ArrayList<Object[]> select(final String pTable, final String[] pColumns, final Class<?>[] pTypes, final String pWhereClause, final String... pParams) throws SQLException {
		final StringBuilder sb = new StringBuilder("SELECT `id`");
		for (final String c : pColumns) {
			sb.append(", `").append(c).append("`");
		}
		sb.append(" FROM `").append(pTable).append("` ").append(pWhereClause);
		final ArrayList<Object[]> ret = new ArrayList<>();
		try (PreparedStatement ps = this.mDb.getConnection().prepareStatement(sb.toString())) {
			bind(ps, pParams);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					final Object[] row = new Object[pColumns.length + 1];
					// JDBC index 1 is the id; column i of pColumns is read at index i + 2 and
					// stored at i + 1 of the row array.
					row[0] = Integer.valueOf(rs.getInt(1));
					for (int i = 0; i < pColumns.length; i++) {
						// Dates are read as Timestamp and copied to a plain java.util.Date holding
						// the same milliseconds; a SQL NULL stays null.
						if (pTypes[i] == Date.class) {
							final Timestamp ts = rs.getTimestamp(i + 2);
							row[i + 1] = ts == null ? null : new Date(ts.getTime());
						} else {
							row[i + 1] = rs.getObject(i + 2, pTypes[i]);
						}
					}
					ret.add(row);
				}
			}
		}
		return ret;
	}

	private static void bind(final PreparedStatement pStatement, final Object[] pValues) throws SQLException {
		for (int i = 0; i < pValues.length; i++) {
			final Object v = pValues[i];
			// Parameters are numbered from 1; a java.util.Date is converted to Timestamp, which
			// setObject sends as a SQL timestamp, and other values pass as they are.
			pStatement.setObject(i + 1, v instanceof Date ? new Timestamp(((Date) v).getTime()) : v);
		}
	}

}
