/*
 * Derives VAT at 19% and the gross amount from a net amount in cents, computing them again on each
 * call.
 */
package jc.io.net.http.kitten.pages.impl.projectmanager.util;

public class TaxedValues {

	public TaxedValues(long pNettoCents) {
		this.mNettoCents = pNettoCents;
	}

	/**
	 * The value is taken as euros: it is multiplied by 100 and cast to int, which drops any
	 * fraction of a cent.
	 */
	public TaxedValues(float pNettoValue) {
		this.mNettoCents = (int) (pNettoValue * 100);
	}

	protected final long mNettoCents;

	public long getNettoCents() {
		return this.mNettoCents;
	}

	public Currency getNetto() {
		return new Currency(this.mNettoCents);
	}

	public Currency getVAT() {
		// The ceiling rounds VAT up to a whole cent, e.g. 1001 cents times 0.19 is 190.19, giving
		// 191.
		final float val = this.mNettoCents * 0.19f;
		final int cents = (int) Math.ceil(val);
		return new Currency(cents);
	}

	public Currency getBrutto() {
		final float val = this.mNettoCents * 0.19f;
		final long cents = this.mNettoCents + (long) Math.ceil(val);
		return new Currency(cents);
	}

	@Override
	public String toString() {
		return "(" + getNetto() + "/" + getVAT() + "/" + getBrutto() + ")";
	}
}
