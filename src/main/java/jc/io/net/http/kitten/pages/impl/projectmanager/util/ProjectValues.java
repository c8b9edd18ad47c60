/*
 * Collects named projects with net amounts and sums their net, VAT and gross once, at
 * construction, into a TaxedValuesFixed. Projects come either from text with one "cents:name"
 * entry per line or from a ready list. toString writes the projects back in that same line form,
 * so its output can be parsed again.
 */
package jc.io.net.http.kitten.pages.impl.projectmanager.util;

import java.util.ArrayList;

import jc.lib.lang.string.JcStringBuilder;
import jc.lib.lang.string.JcUString;

public class ProjectValues {

	/**
	 * Blank lines are skipped, and lines without a colon are ignored. The split limit of 2 keeps
	 * any further colons in the name, e.g. "1500:Web:Shop" gives 1500 cents for "Web:Shop". A
	 * number that fails to parse stops reading at that line. The projects read so far are kept,
	 * the exception is stored for getException instead of being thrown, and the totals still cover
	 * the earlier lines.
	 */
	public ProjectValues(String pValue) {
		final String[] lines = JcUString.toLines(pValue);
		try {
			if (lines != null) {
				for (final String line : lines) {
					if (line.trim().length() < 1) {
						continue;
					}
					final String[] parts = line.split(":", 2);
					if (parts.length >= 2) {
						final ValuedProject p = new ValuedProject(parts[1], new TaxedValues(Integer.parseInt(parts[0])));
						this.mProjects.add(p);
					}
				}
			}
		} catch (final Exception ex) {
			this.mException = ex;
		}
		this.mTaxedValue = getValuesFromProjects(); // Addiere summen der rechnungen
	}

	public ProjectValues(ArrayList<ValuedProject> pProjects) {
		this.mProjects.addAll(pProjects);
		this.mTaxedValue = getValuesFromProjects(); // Addiere summen der rechnungen
	}

	/**
	 * VAT and gross are summed from each project's own rounded values, so the totals equal the sum
	 * of the rows rather than VAT worked out on the total net.
	 */
	private TaxedValuesFixed getValuesFromProjects() {
		long totalNetto = 0;
		long totalVAT = 0;
		long totalBrutto = 0;
		for (final ValuedProject p : this.mProjects) {
			totalNetto += p.mTaxedValues.getNetto().getCents();
			totalVAT += p.mTaxedValues.getVAT().getCents();
			totalBrutto += p.mTaxedValues.getBrutto().getCents();
		}
		return new TaxedValuesFixed(totalNetto, totalVAT, totalBrutto);
	}

	/**
	 * Field initializers run before the constructor bodies, so the list exists even though it is
	 * declared below them.
	 */
	private final ArrayList<ValuedProject>			mProjects	= new ArrayList<>();
	private final TaxedValuesFixed					mTaxedValue;
	private Exception mException;

	public static class ValuedProject {
		public final String				mProjectName;
		public final TaxedValues mTaxedValues;

		public ValuedProject(String pProjectName, TaxedValues pTaxedValues) {
			this.mProjectName = pProjectName;
			this.mTaxedValues = pTaxedValues;
		}

		@Override
		public String toString() {
			return this.mProjectName + ":" + this.mTaxedValues;
		}
	}

	/**
	 * Returns the internal list itself, and changes to it later do not update mTaxedValue.
	 */
	public ArrayList<ValuedProject> getProjects() {
		return this.mProjects;
	}

	public TaxedValuesFixed getTaxedValue() {
		return this.mTaxedValue;
	}

	public Exception getException() {
		return this.mException;
	}

	@Override
	public String toString() {
		final JcStringBuilder sb = new JcStringBuilder("\n");
		for (final ValuedProject p : this.mProjects) {
			sb.appendItem(p.mTaxedValues.getNettoCents() + ":" + p.mProjectName);
		}
		return sb.toString();
	}

}
