/*
 * Holds an immutable amount in cents and formats it as a euro string with a comma before the last
 * two digits. Each add returns a new instance and leaves this one unchanged. main prints positive
 * and negative samples so the formatting can be checked by eye.
 */
package jc.io.net.http.kitten.pages.impl.projectmanager.util;

public class Currency {

	private final long mCents;

	public Currency(long pCents) {
		this.mCents = pCents;
	}

	public long getCents() {
		return this.mCents;
	}

	public Currency add(long pNettoCents) {
		return new Currency(this.mCents + pNettoCents);
	}

	public Currency add(Currency pOther) {
		// A null argument counts as zero cents.
		return new Currency(this.mCents + (pOther == null ? 0 : pOther.mCents));
	}

	@Override
	public String toString() {
		// Padding with "000" guarantees at least three digits, so a comma can always go before the
		// last two, e.g. 5 cents gives "0005" and then "00,05".
		String ret = "000" + Math.abs(this.mCents);
		ret = ret.substring(0, ret.length() - 2) + "," + ret.substring(ret.length() - 2);
		// Leading zeros are stripped up to the first non-zero character, e.g. "00,05" becomes
		// ",05" and "0001234" (now "00012,34") becomes "12,34".
		int zeroIndex = -1;
		for (int i = 0; i < ret.length(); i++) {
			final char c = ret.charAt(i);
			if (c != '0') {
				break;
			} else {
				zeroIndex = i;
			}
		}
		if (zeroIndex >= 0) {
			ret = ret.substring(zeroIndex + 1);
		}
		// Stripping can leave nothing before the comma, so a single "0" is put back, e.g. ",05"
		// becomes "0,05".
		if (ret.startsWith(",")) {
			ret = "0" + ret;
		}
		// The sign is added only after formatting the absolute value, so -1 gives "-0,01 €".
		if (this.mCents < 0) {
			ret = "-" + ret;
		}
		ret = ret + " €";
		return ret;
	}

	public static void main(String[] args) {
		System.out.println(new Currency(1));
		System.out.println(new Currency(12));
		System.out.println(new Currency(123));
		System.out.println(new Currency(1_234));
		System.out.println(new Currency(1_235));
		System.out.println(new Currency(12_356));

		System.out.println(new Currency(-1));
		System.out.println(new Currency(-12));
		System.out.println(new Currency(-123));
		System.out.println(new Currency(-1_234));
		System.out.println(new Currency(-1_235));
		System.out.println(new Currency(-12_356));

	}

}
