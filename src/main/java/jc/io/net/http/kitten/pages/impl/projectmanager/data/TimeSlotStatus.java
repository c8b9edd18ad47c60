/*
 * States of a time slot in workflow order, with helpers that resolve a state from an action name
 * and step to the next one.
 */
package jc.io.net.http.kitten.pages.impl.projectmanager.data;

public enum TimeSlotStatus {
	OPEN,
	CLOSED,
	BILLING,
	BILLED,
	PAID,
	INACTIVE,
	IRRELEVANT,

	;
	
	/**
	 * Matches by suffix, ignoring case, in declaration order; for example "reopen" gives OPEN.
	 * Returns null when nothing matches.
	 */
	public static TimeSlotStatus resolve(String pAction) {
		for (TimeSlotStatus c : TimeSlotStatus.values())
			if (pAction.toLowerCase().endsWith(c.toString().toLowerCase())) return c;
		return null;
	}

	public TimeSlotStatus getNext() {
		final int newOrd = this.ordinal() + 1;
		if (newOrd >= TimeSlotStatus.values().length) return null;
		return TimeSlotStatus.values()[newOrd];
	}

	public boolean isForBilling() {
		if (this == TimeSlotStatus.BILLING) return true;
		return false;
	}

	/**
	 * Only OPEN counts as dangerous here.
	 */
	public boolean isDangerousSetting() {
		if (this == OPEN) return true;
		return false;
	}	
	
}
