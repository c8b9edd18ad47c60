/*
 * Persisted record of work on one project between a start and an end time, tracked through
 * TimeSlotStatus. The bill link is private and changes only through setBill, which keeps the slot
 * and both affected bills consistent.
 */
package jc.io.net.http.kitten.pages.impl.projectmanager.data;

import java.util.Date;

import jc.lib.container.db.persistence.interfaces.JcPaClass;

@JcPaClass
public class TimeSlot {

	public final int mId;

	public int mProjectId;
	private int mBillId;
	public String mTaskDesc = null;
	public Date mStart = null;
	public Date mEnd = null;
	public TimeSlotStatus mStatus = TimeSlotStatus.OPEN;

	/**
	 * A new slot starts now, has no end and has status OPEN.
	 */
	public TimeSlot(Project pProject, String pTaskDesc) {
		this.mId = 0;
		this.mProjectId = pProject.mId;
		this.mStart = new Date();
		this.mTaskDesc = pTaskDesc;
	}

	/**
	 * Returns 0 while either time is missing.
	 */
	public long getDurationMs() {
		if (this.mEnd == null || this.mStart == null) return 0;
		return this.mEnd.getTime() - this.mStart.getTime();
	}

	public String getTaskDesc() {
		if (this.mTaskDesc == null) return "";
		return this.mTaskDesc;
	}

	/**
	 * Keeps an end time that is already set and only fills in now when it is missing.
	 */
	public void close() {
		if (this.mEnd == null) this.mEnd = new Date();
		this.mStatus = TimeSlotStatus.CLOSED;
	}

	/**
	 * The caller must pass the bill the slot is on now, or null if it has none, and both bills
	 * must still be in BILLING. For example, a slot on bill 7 with pOldBill 7 and pNewBill null
	 * gets bill id 0. Both bills drop their cached values, so Bill.getValue will recalculate them.
	 */
	public void setBill(Bill pOldBill, Bill pNewBill) throws IllegalAccessException {
		final long oldBillId = pOldBill == null ? 0 : pOldBill.mId;
		if (this.mBillId != oldBillId) throw new IllegalAccessException("Old Bill ID not matching! Is " + this.mBillId + ", but " + oldBillId + " was given!");
		if (pOldBill != null && pOldBill.mStatus != BillStatus.BILLING) throw new IllegalAccessException("Currently assigned Bill is not in status " + BillStatus.BILLING + ", but in " + pOldBill.mStatus + "!");
		if (pNewBill != null && pNewBill.mStatus != BillStatus.BILLING) throw new IllegalAccessException("Future assigned Bill is not in status " + BillStatus.BILLING + ", but in " + pNewBill.mStatus + "!");
		this.mBillId = pNewBill == null ? 0 : pNewBill.mId;
		if (pOldBill != null) pOldBill.resetValue();
		if (pNewBill != null) pNewBill.resetValue();
	}

	public int getBillId() {
		return this.mBillId;
	}

	@Override
	public String toString() {
		return "(" + this.mId + ") " + this.mTaskDesc;
	}
}
