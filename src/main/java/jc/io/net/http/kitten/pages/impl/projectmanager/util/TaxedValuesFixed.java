/*
 * Keeps VAT and gross exactly as given instead of deriving them from the net, so totals built from
 * already rounded per-project values stay consistent. Only the net is passed to the parent, and
 * getNetto still reads from it.
 */
package jc.io.net.http.kitten.pages.impl.projectmanager.util;

public class TaxedValuesFixed extends TaxedValues {

	public TaxedValuesFixed(long pNettoCents, long pVATCents, long pBruttoCents) {
		super(pNettoCents);
		this.mVATCents = new Currency(pVATCents);
		this.mBruttoCents = new Currency(pBruttoCents);
	}

	private final Currency	mVATCents;
	private final Currency	mBruttoCents;

	@Override
	public Currency getVAT() {
		return this.mVATCents;
	}

	@Override
	public Currency getBrutto() {
		return this.mBruttoCents;
	}

}
