/*
 * Drives the project manager's pages over HTTP against the shared in-process server. Each effect
 * is checked in the returned HTML or redirect and also in rows read back with UProject.sPA.
 * Helpers create clients, projects, time slots and bills by posting their save forms with id 0,
 * then reload the new row by a column that the run's suffix keeps distinct. A successful save or
 * delete answers 303, and a refused one answers a 500 page with the message, which assertError
 * checks. One test starts its own server in a child JVM, and the last one needs no server.
 */
package jc.io.net.http.kitten.pages.impl.projectmanager;

import static jc.io.net.http.kitten.KittenTestServer.get;
import static jc.io.net.http.kitten.KittenTestServer.post;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jc.io.net.http.kitten.KittenTestServer;
import jc.io.net.http.kitten.KittenTestServer.Reply;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.Bill;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.BillStatus;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.Client;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.Project;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.ProjectType;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.TimeSlot;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.TimeSlotStatus;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.Currency;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.UProject;
import jc.lib.lang.variable.JcVariable;

/**
 * Each job of the project manager, run through the server and MariaDB; names carry a suffix unique to the run.
 */
class ProjectManagerJobsTest {

	/**
	 * A t followed by nanoTime in base 36, so that for example 35 gives tz; it keeps the names of
	 * this run apart from rows that earlier runs left in the database.
	 */
	static final String	U	= "t" + Long.toString(System.nanoTime(), 36);
	static final String	PM	= "/projectmanager/";

	@BeforeAll static void start() throws Exception {
		KittenTestServer.start();
	}

	/**
	 * The column is pasted into the WHERE text while the value is bound as a parameter; with
	 * several matches the first row returned wins, and no match gives null.
	 */
	static <T> T load(final Class<T> pClass, final String pColumn, final String pValue) throws Exception {
		final ArrayList<T> list = UProject.sPA.loadInstances(pClass, "WHERE " + pColumn + "=?", pValue);
		return list.isEmpty() ? null : list.get(0);
	}

	static Client client(final String pShortName) throws Exception {
		// clientId=0 creates a client, whose long name is N plus the short name.
		assertEquals(303, post(PM + "Client_Save", "clientId=0&shortName=" + pShortName + "&name=N" + pShortName + "&street=S&city=C").status());
		return load(Client.class, "mshortname", pShortName);
	}

	/** pForm holds the fields after id, parentId and name */
	static Project project(final String pName, final int pParentId, final String pForm) throws Exception {
		// id=0 creates the project; loading it by name relies on the suffix to keep the name
		// unique.
		assertEquals(303, post(PM + "Project_Save", "id=0&parentId=" + pParentId + "&name=" + pName + "&" + pForm).status());
		return load(Project.class, "mname", pName);
	}

	static TimeSlot slot(final Project pProject, final String pDesc, final String pStart, final String pEnd, final TimeSlotStatus pStatus) throws Exception {
		// The status is sent as the enum's name, and an empty end leaves the slot open; the
		// description is the lookup key.
		assertEquals(303, post(PM + "Timeslot_Save", "timeslotId=0&createTimeslotForProjectId=" + pProject.mId + "&description=" + pDesc + "&start=" + pStart + "&end=" + pEnd + "&status=" + pStatus).status());
		return load(TimeSlot.class, "mtaskdesc", pDesc);
	}

	static Reply saveBill(final int pId, final String pName, final int pClientId, final BillStatus pStatus, final String pMore) throws Exception {
		// pMore must start with & when it is given; projectValues=- is sent with every save.
		return post(PM + "Bill_Save", "billId=" + pId + "&name=" + pName + "&clientId=" + pClientId + "&status=" + pStatus + "&projectValues=-" + pMore);
	}

	static Reply billing(final String pQuery) throws Exception {
		// pQuery goes after the ? unchanged, so an empty query loads the page's default view.
		return get(PM + "Projects_Billing?" + pQuery);
	}

	static void assertError(final Reply pReply, final String pMessage) {
		assertEquals(500, pReply.status());
		assertTrue(pReply.body().contains(pMessage), pReply.body());
	}

	@Test void clientsListCreateEditDelete() throws Exception {
		// aa is created after zz, so the order checked next comes from sorting, not from creation.
		final Client z = client("zz" + U), a = client("aa" + U);
		final String list = get(PM + "Clients_List").body();
		assertTrue(list.indexOf("aa" + U) < list.indexOf("zz" + U), list);
		assertTrue(get(PM + "Client_Edit?clientId=" + z.mId).body().contains("name='name' value='Nzz" + U + "'"));
		post(PM + "Client_Save", "clientId=" + z.mId + "&shortName=zz" + U + "&name=Renamed" + U + "&street=S2&city=C2");
		// The rename is read back from the database by id.
		assertEquals("Renamed" + U, load(Client.class, "id", z.mId + "").mName);
		assertEquals(303, post(PM + "Client_Save", "clientId=" + z.mId + "&shortName=zz" + U + "&name=Renamed" + U + "&street=S3&city=C3").status());
		// Saving the same long name for the same client is allowed. A new client is refused for it
		// even though its short name dd is new, so the long name must be unique.
		assertError(post(PM + "Client_Save", "clientId=0&shortName=dd" + U + "&name=Renamed" + U + "&street=S&city=C"), "already exists");

		// A bill tied to z blocks z's deletion even with the accepted code delete0123, while a
		// wrong code is refused first; z and its bill stay in the database.
		assertEquals(303, saveBill(0, "cb" + U, z.mId, BillStatus.BILLING, "").status());
		assertError(get(PM + "Client_Delete?itemId=" + z.mId + "&deleteConfirmation=delete0123"), "Client still has Bills!");
		assertError(get(PM + "Client_Delete?itemId=" + a.mId + "&deleteConfirmation=-"), "Wrong delete confirmation code!");
		assertEquals(303, get(PM + "Client_Delete?itemId=" + a.mId + "&deleteConfirmation=delete0123").status());
		assertNull(load(Client.class, "id", a.mId + ""));
	}

	@Test void projectsCreateEditSaveListDeactivate() throws Exception {
		final Project root = project("R" + U, 0, "payPerHour=40&isBillingProject=true&isActive=true&type=1&showOnBill=true&prio=5");
		// An empty payPerHour stores no rate on the child, so getPayPerHour yields the root's 40
		// while the edit form shows the field empty.
		final Project child = project("C" + U, root.mId, "payPerHour=&isActive=true&type=1&showOnBill=true");
		// Compares the loaded parent with the loaded root through equals.
		assertEquals(root, child.mParent);
		assertEquals(40f, child.getPayPerHour());
		final String edit = get(PM + "Project_Edit?id=" + child.mId + "&parentId=" + root.mId).body();
		assertTrue(edit.contains("<option value='" + root.mId + "' selected>R" + U + "</option>") && edit.contains("name='payPerHour' value=''"), edit);

		post(PM + "Project_Save", "id=" + child.mId + "&parentId=" + root.mId + "&name=C2" + U + "&payPerHour=12,5&isActive=true&type=2&prio=9");
		final Project c = load(Project.class, "id", child.mId + "");
		assertEquals("C2" + U, c.mName);
		assertEquals(12.5f, c.mPayPerHour);
		assertEquals(ProjectType.TODO, c.mType);
		assertEquals(9, c.mPriority);
		assertFalse(c.mShowOnBill || c.mIsBillingProject);
		assertError(post(PM + "Project_Save", "id=" + root.mId + "&parentId=" + root.mId + "&name=R" + U), "Project cannot be its own parent!");

		final String todo = get(PM + "Project_Edit?id=0&parentId=" + root.mId + "&type=TODO&showOnBill=false").body();
		assertTrue(todo.contains("<option value='2' selected>TODO</option>") && todo.contains("name='showOnBill' value='true'>"), todo);
		// The same row is expected in both lists: the name, then the priority 9.
		final String todoRow = "<font size='-0'>C2" + U + "</font></a></td><td>9</td>";
		assertTrue(get(PM + "ToDos_List").body().contains(todoRow));
		assertTrue(get(PM + "Projects_ListPrios").body().contains(todoRow));
		assertTrue(get(PM + "Project_ShowDetails?id=" + root.mId).body().contains("<h1>Project 'R" + U + "' Description</h1>"));

		assertTrue(get(PM + "Projects_List").body().contains("C2" + U));
		// Deactivating hides the project from the default list; showAll still lists it, struck
		// through with <s>.
		assertEquals(303, get(PM + "Project_Deactivate?id=" + child.mId).status());
		assertFalse(get(PM + "Projects_List").body().contains("C2" + U));
		assertTrue(get(PM + "Projects_List?showAll=true").body().contains("<s><a href='/projectmanager/Projects_List?projectId=" + child.mId + "'>"));
		// Filtered to the root, the list shows the child together with the root's Bill and Pay
		// links.
		final String one = get(PM + "Projects_List?projectId=" + root.mId).body();
		assertTrue(one.contains("C2" + U) && one.contains(PM + "Project_Bill?id=" + root.mId) && one.contains(PM + "Project_Pay?id=" + root.mId), one);
	}

	@Test void timeslotsCreateEditCloseTimeLine() throws Exception {
		// The <b> in the name checks escaping: pages must show &lt;b&gt; rather than bold markup.
		final Project p = project("T<b>" + U, 0, "payPerHour=30&isBillingProject=true&isActive=true&type=1");
		assertTrue(get(PM + "Project_Edit?id=" + p.mId).body().contains("<h1>Project 'T&lt;b&gt;" + U + "'</h1>"));
		// A new slot form starts as OPEN with an empty end and posts to Timeslot_Save.
		final String form = get(PM + "Timeslot_Edit?createTimeslotForProjectId=" + p.mId + "&timeslotId=0").body();
		assertTrue(form.contains("<option value='OPEN' selected>") && form.contains("name='end' value=''") && form.contains("action='/projectmanager/Timeslot_Save'"), form);

		final TimeSlot older = slot(p, "o" + U, "2020-01-02T08:00", "2020-01-02T09:00", TimeSlotStatus.CLOSED);
		final TimeSlot open = slot(p, "n" + U, "2020-01-03T08:00", "", TimeSlotStatus.OPEN);
		final String prios = get(PM + "Projects_ListPrios").body();
		// The priorities list shows the open slot's close link and the project name, escaped
		// inside bold cells.
		assertTrue(prios.contains("Timeslot_Close?closeTimeslotId=" + open.mId) && prios.contains("<tr><td><b>T&lt;b&gt;" + U + "</b></td>"), prios);
		assertTrue(get(PM + "Timeslot_Edit?timeslotId=" + open.mId).body().contains("name='description' value='n" + U + "'"));
		// Saving again without an end field moves the start to 10:00; getHours reads it in this
		// JVM's time zone, which the in-process server shares.
		post(PM + "Timeslot_Save", "timeslotId=" + open.mId + "&createTimeslotForProjectId=" + p.mId + "&description=n" + U + "&start=2020-01-03T10:00&status=OPEN");
		assertEquals(10, load(TimeSlot.class, "id", open.mId + "").mStart.getHours());

		// Closing sets the status to CLOSED and fills in the end.
		assertEquals(303, get(PM + "Timeslot_Close?closeTimeslotId=" + open.mId).status());
		final TimeSlot closed = load(TimeSlot.class, "id", open.mId + "");
		assertEquals(TimeSlotStatus.CLOSED, closed.mStatus);
		assertNotNull(closed.mEnd);

		final String line = get(PM + "Projects_TimeLine").body();
		// The closed slot's row shows its date with weekday, its times and its duration, 08:00 to
		// 09:00 giving 1h 00m.
		assertTrue(line.contains("<td>o" + U + "</td><td>2020.01.02 (Thu)</td><td>08:00</td><td>09:00</td><td align='right'>1h 00m</td><td>CLOSED</td>"), line);
		// The newer slot's edit link comes before the older one's.
		assertTrue(line.indexOf("Edit " + open.mId + "<") < line.indexOf("Edit " + older.mId + "<"));
	}

	@Test void billingStatusesAssignPrintoutProjectBillAndPay() throws Exception {
		final Project root = project("BR" + U, 0, "payPerHour=40&isBillingProject=true&isActive=true&type=1&showOnBill=true");
		final Project child = project("BC" + U, root.mId, "isActive=true&type=1&showOnBill=true");
		// The child has no rate of its own, so its 90-minute slot is priced at the root's 40 per
		// hour: 1.5 × 40 = 60 €.
		final TimeSlot ts = slot(child, "b" + U, "2021-02-01T08:00", "2021-02-01T09:30", TimeSlotStatus.CLOSED);
		slot(child, "bo" + U, "2021-02-03T08:00", "", TimeSlotStatus.OPEN); // listed without an end
		// Every slot status has a show view that answers 200.
		for (final TimeSlotStatus s : TimeSlotStatus.values())
			assertEquals(200, billing("action=show" + s).status());
		// An empty query shows the closed items.
		assertTrue(billing("").body().contains("<h1>Items in Closed</h1>"));
		assertTrue(billing("").body().contains("<td>b" + U + "</td><td>2021.02.01 (Mon)</td><td>08:00</td><td>09:30</td><td align='right'>1h 30m</td><td align='right'>60 €</td>"));

		// setBILLING moves the slot to BILLING and redirects to the matching show view.
		assertEquals("?action=showBILLING", billing("action=setBILLING&tsid=" + ts.mId).header("Location"));
		assertEquals(TimeSlotStatus.BILLING, load(TimeSlot.class, "id", ts.mId + "").mStatus);
		// The lowercase action still shows the billing rows, with the date as dd.MM.yy and the
		// root project's name before the slot's description in parentheses.
		assertTrue(billing("action=showbilling").body().contains("<td>01.02.21</td><td>08:00</td><td>09:30</td><td></td><td>BR" + U + " (b" + U + ")</td>"));

		// The bill is saved without a client, as clientId 0.
		saveBill(0, "bb" + U, 0, BillStatus.BILLING, "");
		final Bill bill = load(Bill.class, "mname", "bb" + U);
		// Assigning links the slot to the bill; the bill's net value becomes the slot's 60 €, 6000
		// cents, and the bill form lists the slot.
		billing("action=assignToBill-CLOSED&billId=" + bill.mId + "&tsid=" + ts.mId);
		assertEquals(bill.mId, load(TimeSlot.class, "id", ts.mId + "").getBillId());
		assertEquals(6000, load(Bill.class, "id", bill.mId + "").getValue().getTaxedValue().getNettoCents());
		assertTrue(get(PM + "Bill_Edit?billId=" + bill.mId).body().contains("value='" + ts.mId + "'"));
		// billId 0 unlinks the slot again.
		billing("action=assignToBill-CLOSED&billId=0&tsid=" + ts.mId);
		assertEquals(0, load(TimeSlot.class, "id", ts.mId + "").getBillId());

		// Billing the root marks the child's CLOSED slot as BILLED, and paying the child marks it
		// PAID; the slot that is already in BILLING keeps its status through both.
		final TimeSlot ts2 = slot(child, "b2" + U, "2021-02-02T08:00", "2021-02-02T09:00", TimeSlotStatus.CLOSED);
		get(PM + "Project_Bill?id=" + root.mId);
		assertEquals(TimeSlotStatus.BILLED, load(TimeSlot.class, "id", ts2.mId + "").mStatus);
		get(PM + "Project_Pay?id=" + child.mId);
		assertEquals(TimeSlotStatus.PAID, load(TimeSlot.class, "id", ts2.mId + "").mStatus);
		assertEquals(TimeSlotStatus.BILLING, load(TimeSlot.class, "id", ts.mId + "").mStatus);
	}

	@Test void billsListSaveDownloadDelete() throws Exception {
		final Client c = client("bl" + U);
		final Project p = project("BL" + U, 0, "payPerHour=40&isBillingProject=true&isActive=true&type=1&showOnBill=true");
		// The slot is created directly in BILLING; at 40 per hour its 90 minutes are worth 60 €.
		final TimeSlot ts = slot(p, "bl" + U, "2021-03-01T08:00", "2021-03-01T09:30", TimeSlotStatus.BILLING);
		assertEquals(303, saveBill(0, "bl" + U, c.mId, BillStatus.BILLING, "").status());
		final Bill bill = load(Bill.class, "mname", "bl" + U);
		// A new bill gets a created date even though none was posted.
		assertNotNull(bill.mCreatedDate);
		// Bill names must be unique as well.
		assertError(saveBill(0, "bl" + U, c.mId, BillStatus.BILLING, ""), "already exists");
		billing("action=assignToBill-CLOSED&billId=" + bill.mId + "&tsid=" + ts.mId);

		// Saving as BILLED with a billed date fills in the pay-until date, which is expected to be
		// 2021-04-10 at 12:00.
		assertEquals(303, saveBill(bill.mId, "bl" + U, c.mId, BillStatus.BILLED, "&createdDate=2021-03-01T08:00&billedDate=2021-03-15T12:00").status());
		assertEquals(new SimpleDateFormat(JcVariable.DATE_TIME_FORMAT).parse("2021-04-10T12:00"), load(Bill.class, "id", bill.mId + "").mPayUntilDate);
		// Two rows of the bills list carry this name. The first shows net 60,00 €, tax 11,40 € (19
		// % of 60) and gross 71,40 € with a green OK; the second starts with the year 2021.
		final String[] rows = get(PM + "Bills_List").body().lines().filter(l -> l.contains(">bl" + U + "<")).toArray(String[]::new);
		assertTrue(rows[0].contains("<td align='right'>60,00 €</td><td align='right'>11,40 €</td><td align='right'>71,40 €</td><td align='right'><font color='green'>OK</font></td>"), rows[0]);
		assertTrue(rows[1].startsWith("<tr><td align='right'>2021</td><td align='right'>1</td><td>bl" + U + "</td><td align='right'>60,00 €</td>"), rows[1]);

		// Generating the bill returns the PDF with its type and writes a copy named after the
		// bill; deleteIfExists both proves that the file was written and removes it.
		final Reply pdf = get(PM + "Bill_DownloadGenerate?billId=" + bill.mId);
		assertEquals("application/pdf", pdf.header("Content-Type"));
		assertTrue(pdf.body().startsWith("%PDF"));
		final Path file = Path.of("www/projectmanager/bill/pdfs/bl" + U + ".pdf");
		assertTrue(Files.deleteIfExists(file));

		// Moving the bill to VATTED sets its VAT date but leaves its paid date empty.
		saveBill(bill.mId, "bl" + U, c.mId, BillStatus.VATTED, "&createdDate=2021-03-01T08:00");
		final Bill v = load(Bill.class, "id", bill.mId + "");
		assertNotNull(v.mVATtedDate);
		assertNull(v.mPaidDate);

		// Deletion is refused while a slot is assigned, so the test returns the bill to BILLING
		// and unlinks the slot; a wrong code is still refused after that.
		assertError(get(PM + "Bill_Delete?itemId=" + bill.mId + "&deleteConfirmation=delete0123"), "Bill still has TimeSlots!");
		saveBill(bill.mId, "bl" + U, c.mId, BillStatus.BILLING, "");
		billing("action=assignToBill-CLOSED&billId=0&tsid=" + ts.mId);
		assertError(get(PM + "Bill_Delete?itemId=" + bill.mId + "&deleteConfirmation=x"), "Wrong delete confirmation code!");
		assertEquals(303, get(PM + "Bill_Delete?itemId=" + bill.mId + "&deleteConfirmation=delete0123").status());
		assertNull(load(Bill.class, "id", bill.mId + ""));
	}

	@Test void resetEmptiesThePersistenceCache() throws Exception {
		final Client c = client("rs" + U);
		// After the reset, load returns a different instance than the one created before it.
		assertEquals(303, get(PM + "Control_Reset").status());
		assertNotSame(c, load(Client.class, "id", c.mId + ""));
	}

	@Test void restartAnswersThenEndsTheProcess(@TempDir final Path pDir) throws Exception {
		final int port = KittenTestServer.freePort();
		final Path conf = pDir.resolve("k.properties");
		// A copy of the example config with only the port changed starts a separate server,
		// because this page ends its process.
		Files.writeString(conf, Files.readString(Path.of("kitten.properties")).replaceAll("vhost.main.port=\\d+", "vhost.main.port=" + port));
		final Process p = KittenTestServer.startProcess(pDir, conf);
		try {
			// The page must answer before the shutdown; the process then has to exit by itself
			// with code 0 within 20 seconds.
			final String body = KittenTestServer.getLoaded(java.net.http.HttpClient.newHttpClient(), "http://localhost:" + port + PM + "Control_Restart");
			assertTrue(body.contains("<h1>System shutting down...</h1>"), body);
			assertTrue(p.waitFor(20, TimeUnit.SECONDS));
			assertEquals(0, p.exitValue());
		} finally {
			// destroyForcibly in finally ends the child even if it never exits on its own.
			p.destroyForcibly();
		}
	}

	@Test void currencyMainPrintsItsExamples() {
		final PrintStream out = System.out;
		final ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Currency.main prints to System.out, so the stream is swapped for a buffer and restored
		// in finally, even if main throws.
		System.setOut(new PrintStream(buf, true));
		try {
			Currency.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// \R splits on any line break, \r\n included, before the count of 12 lines and the sampled
		// lines are checked.
		final String[] lines = buf.toString().split("\\R");
		assertEquals(12, lines.length);
		assertEquals("0,01 €", lines[0]);
		assertEquals("123,56 €", lines[5]);
		assertEquals("-12,34 €", lines[9]);
	}
}
