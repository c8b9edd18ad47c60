/*
 * Checks the project manager's money and status rules: TaxedValues and Currency arithmetic in
 * cents, the "cents:name" line format of ProjectValues, the pay-until date of Bill_Save, the
 * refusals of the assignToBill billing action, and how status enums resolve from action strings.
 * Most tests are plain unit checks. Only assignToBillRefusals starts KittenTestServer and drives
 * the billing page through helpers shared with ProjectManagerJobsTest, so each of its steps builds
 * on the state the steps before it saved.
 */
package jc.io.net.http.kitten.pages.impl.projectmanager;

import static jc.io.net.http.kitten.pages.impl.projectmanager.ProjectManagerJobsTest.U;
import static jc.io.net.http.kitten.pages.impl.projectmanager.ProjectManagerJobsTest.assertError;
import static jc.io.net.http.kitten.pages.impl.projectmanager.ProjectManagerJobsTest.billing;
import static jc.io.net.http.kitten.pages.impl.projectmanager.ProjectManagerJobsTest.load;
import static jc.io.net.http.kitten.pages.impl.projectmanager.ProjectManagerJobsTest.project;
import static jc.io.net.http.kitten.pages.impl.projectmanager.ProjectManagerJobsTest.saveBill;
import static jc.io.net.http.kitten.pages.impl.projectmanager.ProjectManagerJobsTest.slot;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.text.SimpleDateFormat;

import org.junit.jupiter.api.Test;

import jc.io.net.http.kitten.KittenTestServer;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.Bill;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.BillStatus;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.Project;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.TimeSlot;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.TimeSlotStatus;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.Currency;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.ProjectValues;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.TaxedValues;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.TaxedValuesFixed;
import jc.lib.lang.variable.JcVariable;

class ProjectManagerRulesTest {

	/**
	 * Netto is cut, not rounded: 12.349 gives 1234 cents. VAT is 19 % of that, 234.46 cents,
	 * rounded up to 235, and brutto is 1234 + 235 = 1469.
	 */
	@Test void taxedValuesTruncateNettoAndRoundVatUp() {
		final TaxedValues t = new TaxedValues(12.349f);
		assertEquals(1234, t.getNettoCents());
		assertEquals(235, t.getVAT().getCents()); // 234.46
		assertEquals(1469, t.getBrutto().getCents());
		// toString prints netto, VAT and brutto in that order, with a decimal comma and a euro
		// sign.
		assertEquals("(12,34 €/2,35 €/14,69 €)", t.toString());
	}

	@Test void currencyAddsCentsAndSkipsNull() {
		// add takes plain cents or another Currency; a null Currency leaves the sum unchanged, so
		// 5 + 2 + 0 = 7.
		assertEquals(7, new Currency(5).add(2).add((Currency) null).add(new Currency(0)).getCents());
	}

	@Test void projectValuesParseLinesAndSumEachProjectsRounding() {
		// Blank lines, the whitespace-only line and the line without a colon are skipped; only the
		// first colon splits, so "99:x:y" keeps "x:y" as its name.
		final ProjectValues v = new ProjectValues("1234:A - B\n\n  \nno colon\n99:x:y\n");
		assertNull(v.getException());
		assertEquals(2, v.getProjects().size());
		assertEquals("x:y", v.getProjects().get(1).mProjectName);
		final TaxedValuesFixed t = v.getTaxedValue();
		// 1234 + 99 = 1333 cents netto.
		assertEquals(1333, t.getNettoCents());
		assertEquals(235 + 19, t.getVAT().getCents()); // 234.46 and 18.81, each rounded up
		assertEquals(1333 + 254, t.getBrutto().getCents());
		// toString joins only the kept lines with "\n" and no trailing newline, and building from
		// the project list gives the same text.
		assertEquals("1234:A - B\n99:x:y", v.toString());
		assertEquals(v.toString(), new ProjectValues(v.getProjects()).toString());

		final ProjectValues sum = new ProjectValues("1:a\n1:b");
		// Each line of 1 cent has 0.19 cents VAT, rounded up to 1 on its own, so the sum is 2
		// where ceil(0.38) would give 1.
		assertEquals(2, sum.getTaxedValue().getVAT().getCents()); // each line rounds up alone: not ceil(0.38)
	}

	@Test void projectValuesStopAtABadLineAndKeepWhatCameBefore() {
		// "abc" is no number, so the second line fails with a NumberFormatException that is
		// stored, not thrown; parsing stops there, "200:c" is never read and only the 100 cents
		// count.
		final ProjectValues v = new ProjectValues("100:a\nabc:b\n200:c");
		assertInstanceOf(NumberFormatException.class, v.getException());
		assertEquals(1, v.getProjects().size());
		assertEquals(100, v.getTaxedValue().getNettoCents());
	}

	/**
	 * The result keeps the time of day and moves to a 10th: a later day goes to the next month, an
	 * earlier day or the 10th itself stays in the same month, and December rolls into January of
	 * the next year.
	 */
	@Test void payUntilIsTheNextTenthOfAMonth() throws Exception {
		final SimpleDateFormat f = new SimpleDateFormat(JcVariable.DATE_TIME_FORMAT);
		assertEquals(f.parse("2021-04-10T12:00"), Bill_Save.getPayUntilDate(f.parse("2021-03-15T12:00")));
		assertEquals(f.parse("2021-03-10T12:00"), Bill_Save.getPayUntilDate(f.parse("2021-03-05T12:00")));
		assertEquals(f.parse("2021-03-10T09:00"), Bill_Save.getPayUntilDate(f.parse("2021-03-10T09:00")));
		assertEquals(f.parse("2022-01-10T08:00"), Bill_Save.getPayUntilDate(f.parse("2021-12-31T08:00")));
	}

	@Test void assignToBillRefusals() throws Exception {
		// The helpers below go through the server's pages and database, so it must be running.
		KittenTestServer.start();
		final Project p = project("AR" + U, 0, "payPerHour=10&isBillingProject=true&isActive=true&type=1");
		final TimeSlot ts = slot(p, "ar" + U, "2021-05-01T08:00", "2021-05-01T09:00", TimeSlotStatus.BILLING);
		saveBill(0, "ar1" + U, 0, BillStatus.BILLING, "");
		saveBill(0, "ar2" + U, 0, BillStatus.BILLING, "");
		final Bill b1 = load(Bill.class, "mname", "ar1" + U), b2 = load(Bill.class, "mname", "ar2" + U);

		// Without any tsid parameter the action is refused before anything is assigned.
		assertError(billing("action=assignToBill-CLOSED&billId=" + b1.mId), "No IDs were passed!");
		billing("action=assignToBill-CLOSED&billId=" + b1.mId + "&tsid=" + ts.mId);
		// Once the slot is on b1, it cannot be moved straight to b2.
		assertError(billing("action=assignToBill-CLOSED&billId=" + b2.mId + "&tsid=" + ts.mId), "is already assigned to Bill " + b1.mId + "!");
		saveBill(b1.mId, "ar1" + U, 0, BillStatus.BILLED, "&createdDate=2021-05-01T08:00");
		// Bill id 0 leaves the slot with no bill, as the last assertion shows, but this is refused
		// while its current bill b1 is BILLED.
		assertError(billing("action=assignToBill-CLOSED&billId=0&tsid=" + ts.mId), "which is not in status BILLING anymore!");
		saveBill(b1.mId, "ar1" + U, 0, BillStatus.BILLING, "");
		// With b1 back in BILLING the same request goes through.
		billing("action=assignToBill-CLOSED&billId=0&tsid=" + ts.mId);
		saveBill(b2.mId, "ar2" + U, 0, BillStatus.PAID, "&createdDate=2021-05-01T08:00");
		// A PAID bill takes no slots, so the slot's bill id stays 0, as checked next.
		assertError(billing("action=assignToBill-CLOSED&billId=" + b2.mId + "&tsid=" + ts.mId), "Cannot assign Timeslots to a Bill with status PAID!");
		assertEquals(0, load(TimeSlot.class, "id", ts.mId + "").getBillId());
	}

	@Test void statusesResolveByCaseInsensitiveSuffix() {
		// The action string resolves to the status whose name ends it, ignoring case;
		// "showNothing" ends in no status name and gives null.
		assertEquals(TimeSlotStatus.BILLING, TimeSlotStatus.resolve("setBILLING"));
		assertEquals(TimeSlotStatus.CLOSED, TimeSlotStatus.resolve("assignToBill-closed"));
		assertNull(TimeSlotStatus.resolve("showNothing"));
		assertEquals(TimeSlotStatus.CLOSED, TimeSlotStatus.OPEN.getNext());
		// OPEN is followed by CLOSED, while IRRELEVANT has no next status.
		assertNull(TimeSlotStatus.IRRELEVANT.getNext());
		assertEquals(BillStatus.VATTED, BillStatus.resolve("setVatted"));
		assertEquals(BillStatus.BILLED, BillStatus.resolve("BILLED"));
		// "billing?" ends with "?", not with a status name, so it does not resolve.
		assertNull(BillStatus.resolve("billing?"));
	}
}
