package jc.io.net.http.kitten.pages.impl.projectmanager.data;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import jc.io.net.http.kitten.pages.impl.projectmanager.util.ProjectValues;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.UBill;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.UProject;
import jc.lib.container.db.persistence.interfaces.JcPaClass;

/**
 * Persistent bill. mProjectValues buffers the computed values as text; null or "-" means they must
 * be recalculated.
 */
@SuppressWarnings("unused")
@JcPaClass
public class Bill {

	public final static float DEFAULT_VALUE = 0;

	public final int mId;

	public String mName = null;
	public Client mClient = null;
	public BillStatus mStatus = BillStatus.BILLING;
	public Date mCreatedDate = null;
	public Date mBilledDate = null;
	public Date mPayUntilDate = null;
	public Date mPaidDate = null;
	public Date mVATtedDate = null;
	public String mProjectValues = null;
	public String mBillPdfName = null;
	public String mStatisticsPdfName = null;

	/**
	 * A new bill has id 0, is created now and has no buffered values.
	 */
	public Bill() {
		this.mId = 0;
		this.mCreatedDate = new Date();
		this.resetValue();
	}

	/**
	 * Clearing the buffer makes the next getValue recalculate.
	 */
	public void resetValue() {
		this.mProjectValues = null;
	}

	/** Tells whether the buffered bill values are missing, i.e. NULL or '-' */
	public boolean needsRecalculation() {
		if (this.mProjectValues == null || this.mProjectValues.equals("-")) return true;
		return false;
	}

	/** Querys the value of this instance, if needed from the database. This updates the bill values if needed, not only if they are NULL but also if they are '-' */
	public ProjectValues getValue() throws IllegalArgumentException, IllegalAccessException, ClassNotFoundException, SQLException {

		/* fastest : no recalculation needed */
		if (!this.needsRecalculation()) return new ProjectValues(this.mProjectValues);

		/* recalculate */
		final String buffered = this.mProjectValues;
		final ProjectValues ret = UBill.checkUpdateBillPrices(this);

		/* buffer only if OTHER things didnt change the instance */
		if (Objects.equals(buffered, this.mProjectValues)) {
			// Only buffered and saved when the buffer did not change during recalculation. The
			// computed result is returned either way.
			this.mProjectValues = ret.toString();
			UProject.sPA.save(this);
		}

		return ret;
	}

	/**
	 * Cascades to every timeslot on this bill, giving each the status mapped by mTimeslotStatus,
	 * and saves those slots. The bill itself is not saved here.
	 */
	public void setStatus(BillStatus pStatus) throws IllegalArgumentException, IllegalAccessException, ClassNotFoundException, SQLException {
		this.mStatus = pStatus;

		final ArrayList<TimeSlot> timeSlots = UProject.sPA.loadInstances(TimeSlot.class, " WHERE mbillid=" + this.mId);
		for (TimeSlot ts : timeSlots) {
			ts.mStatus = this.mStatus.mTimeslotStatus;
		}
		UProject.sPA.saveItems(timeSlots);
	}
	public BillStatus getStatus() {
		return this.mStatus;
	}

	@Override
	public String toString() {
		return "Bill [" + this.mName + "]";
	}

}
