/*
 * Lifecycle states of a bill, in the order getNext walks them, each tied to the TimeSlotStatus its
 * slots take and an HTML color name for display.
 */
package jc.io.net.http.kitten.pages.impl.projectmanager.data;

public enum BillStatus {
	/** {@link TimeSlotStatus#BILLING} */
	BILLING(TimeSlotStatus.BILLING, "lime"),
	BILLED(TimeSlotStatus.BILLED, "magenta"),
	PAID(TimeSlotStatus.PAID, "red"),
	/**
	 * A VAT-handled bill leaves its slots in PAID, the same as a paid bill.
	 */
	VATTED(TimeSlotStatus.PAID, "black"),
	INACTIVE(TimeSlotStatus.INACTIVE, "silver"),

	;

	public final TimeSlotStatus mTimeslotStatus;
	public final String mHtmlColorName;

	private BillStatus(TimeSlotStatus pTimeslotStatus, String pHtmlColorName) {
		this.mTimeslotStatus = pTimeslotStatus;
		this.mHtmlColorName = pHtmlColorName;
	}

	/**
	 * Matches a suffix of the action text, ignoring case, against the constants in declaration
	 * order; for example "setPaid" gives PAID, and text with no matching suffix gives null.
	 */
	public static BillStatus resolve(String pAction) {
		for (BillStatus c : BillStatus.values())
			if (pAction.toLowerCase().endsWith(c.toString().toLowerCase())) return c;
		return null;
	}

	/**
	 * Returns null after INACTIVE, the last constant.
	 */
	public BillStatus getNext() {
		final int newOrd = this.ordinal() + 1;
		if (newOrd >= BillStatus.values().length) return null;
		return BillStatus.values()[newOrd];
	}

	public boolean isForBilling() {
		if (this == BillStatus.BILLING) return true;
		return false;
	}

	/**
	 * Only BILLING counts as dangerous.
	 */
	public boolean isDangerousSetting() {
		if (this == BILLING) return true;
		return false;
	}

}
