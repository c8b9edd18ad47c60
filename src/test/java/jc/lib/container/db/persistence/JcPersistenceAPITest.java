/*
 * Exercises JcPersistenceAPI over the MySQL connector: saving new and changed objects, loading by
 * id and by SQL WHERE fragments with string parameters, resolving object references, and deleting.
 * One static JcPersistenceAPI serves all tests. The tests call reset() before loading, so rows are
 * read back from the database instead of being handed out from the instance cache.
 */
package jc.lib.container.db.persistence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Statement;
import java.util.ArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jc.io.net.http.kitten.pages.impl.notes.data.Note;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.Bill;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.Project;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.TimeSlot;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.TimeSlotStatus;
import jc.io.net.http.kitten.tools.KittenDB;
import jc.lib.container.db.persistence.connectors.JcPaConnectorMySQL;

/**
 * Runs against the MariaDB of KittenDB (a user kitten / kitten on localhost) in the database
 * kitten_test, which is dropped before and after.
 */
public class JcPersistenceAPITest {

	/**
	 * The same name is used to build the connector and to drop the database.
	 */
	private static final String		DB	= "kitten_test";
	/**
	 * Shared by all tests and built once in open().
	 */
	private static JcPersistenceAPI	sPA;

	@BeforeAll
	static void open() throws Exception {
		// Dropping first removes what an earlier, aborted run may have left before sPA is built on
		// the database.
		drop();
		sPA = new JcPersistenceAPI(new JcPaConnectorMySQL(KittenDB.initDB(DB)));
	}

	@AfterAll
	static void drop() throws Exception {
		// initDB is called again here only to get a connection for the DROP statement.
		try (Statement s = KittenDB.initDB(DB).getConnection().createStatement()) {
			s.executeUpdate("DROP DATABASE " + DB);
		}
	}

	@Test
	void saveInsertsThenUpdates() throws Exception {
		final Note n = new Note();
		n.mText = "first";
		// The first save inserts the row and sets mId; the second, with the id already set,
		// updates that same row.
		sPA.save(n);
		assertTrue(n.mId > 0);
		n.mText = "second";
		sPA.save(n);

		// reset() empties the cache, so the next load builds a new object from the row.
		sPA.reset();
		final Note loaded = sPA.loadInstance(Note.class, n.mId);
		assertNotSame(n, loaded);
		assertEquals("second", loaded.mText);
		// No row still holds "first", so the second save did not insert another row.
		assertEquals(0, sPA.loadInstances(Note.class, "WHERE mtext=?", "first").size());
	}

	@Test
	void referencesResolveToCachedInstances() throws Exception {
		final Note parent = new Note();
		parent.mText = "parent";
		sPA.save(parent);
		final Note child = new Note();
		child.mText = "child";
		child.mParent = parent;
		sPA.save(child);

		sPA.reset();
		// Loading the child also loads its parent row and sets mParent to that object.
		final Note c = sPA.loadInstance(Note.class, child.mId);
		assertEquals("parent", c.mParent.mText);
		// The parent is now in the cache, so loading it by id returns the very same object.
		assertSame(c.mParent, sPA.loadInstance(Note.class, parent.mId));

		// loading the row again gives the same object, its fields refreshed from the row
		c.mText = "unsaved";
		assertSame(c, sPA.loadInstances(Note.class, "WHERE mparent=?", parent.mId + "").get(0));
		assertEquals("child", c.mText);
	}

	@Test
	void loadsPrivateFieldEnumAndDateWithoutNoArgConstructor() throws Exception {
		final Bill bill = new Bill();
		sPA.save(bill);
		final TimeSlot ts = new TimeSlot(new Project(), "work");
		ts.setBill(null, bill);
		ts.close();
		sPA.save(ts);

		sPA.reset();
		// The enum is stored as its ordinal, so the query compares against CLOSED.ordinal(),
		// passed as a string.
		final ArrayList<TimeSlot> list = sPA.loadInstances(TimeSlot.class, "WHERE mbillid=? AND mstatus=?", bill.mId + "", TimeSlotStatus.CLOSED.ordinal() + "");
		assertEquals(1, list.size());
		final TimeSlot t = list.get(0);
		assertEquals(bill.mId, t.getBillId());
		// close() is what moved the slot to CLOSED.
		assertEquals(TimeSlotStatus.CLOSED, t.mStatus);
		assertEquals(ts.mStart, t.mStart);
		assertEquals("work", t.mTaskDesc);
	}

	@Test
	void deletedRowLoadsAsNull() throws Exception {
		final Note n = new Note();
		sPA.save(n);
		sPA.delete(n);
		// A deleted row loads as null rather than failing.
		assertNull(sPA.loadInstance(Note.class, n.mId));
	}

}
