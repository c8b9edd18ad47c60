/*
 * Database helpers for bills: an HTML select of bills in billing status, loading bills by id
 * strings, and recalculating a bill's per-project amounts from its time slots. Every query goes
 * through UProject.sPA.
 */
package jc.io.net.http.kitten.pages.impl.projectmanager.util;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jc.io.net.http.kitten.pages.impl.JcHtmlBuilder;
import jc.io.net.http.kitten.pages.impl.projectmanager.Projects_Billing;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.Bill;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.BillStatus;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.Project;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.TimeSlot;
import jc.lib.lang.JcULambda;
import jc.lib.lang.string.JcStringBuilder;

public class UBill {

	public static String createSelectionList(String pIdName) throws IllegalArgumentException, IllegalAccessException, ClassNotFoundException, SQLException {
		// Newest bills come first, and the null put at index 0 becomes an empty first option whose
		// value and title are both "".
		final ArrayList<Bill> bills = UProject.sPA.loadInstances(Bill.class, " WHERE mstatus=" + BillStatus.BILLING.ordinal() + " ORDER BY mcreateddate DESC");
		bills.add(0, null);
		final JcULambda.JcLambda_TrU<Bill, String> valueResolver = p -> p == null ? "" : p.mId + "";
		final JcULambda.JcLambda_TrU<Bill, String> titleResolver = p -> p == null ? "" : p.mName;
		return JcHtmlBuilder.getInput_List(pIdName, 1, bills, valueResolver, titleResolver, null);
	}

	/**
	 * Each string must parse as an int, or a NumberFormatException is thrown before any query
	 * runs. The ids are joined with commas into an IN clause.
	 */
	public static ArrayList<Bill> loadBillsByIds(String[] pIdsString) throws IllegalArgumentException, IllegalAccessException, ClassNotFoundException, SQLException {
		final int[] ids = new int[pIdsString.length];
		for (int i = 0; i < ids.length; i++) {
			final String idString = pIdsString[i];
			ids[i] = Integer.parseInt(idString);
		}
		final String idsString = JcStringBuilder.buildFromArray(",", ids);
		final String where = "WHERE `id` IN (" + idsString + ")";
		final ArrayList<Bill> bills = UProject.sPA.loadInstances(Bill.class, where);
		return bills;
	}
	
	/**
	 * Returns null for a null bill or one that does not need recalculation. Otherwise it sums
	 * times2Pay over the bill's time slots for each project, then builds one ValuedProject per
	 * project whose total reaches 0.01. Each entry is named by UProject.getBillNames. For example,
	 * two slots worth 40.5 and 12.25 for the same project give 52.75, which TaxedValues stores as
	 * 5275 cents.
	 */
	public static ProjectValues checkUpdateBillPrices(Bill pBill) throws IllegalArgumentException, IllegalAccessException, ClassNotFoundException, SQLException {
		
		if (pBill==null) return null;
		if (!pBill.needsRecalculation()) return null;
		
		final ArrayList<TimeSlot> timeslots = UProject.sPA.loadInstances(TimeSlot.class, "WHERE mbillid=" + pBill.mId + " ORDER BY mstart DESC");
		// All projects are loaded once and put in a map, so each slot finds its project without
		// another query.
		final ArrayList<Project> projects = UProject.sPA.loadInstances(Project.class);
		final HashMap<Long, Project> id2project = UProject.createId2ProjectsList(projects);
		final HashMap<Long, Double> projectId2price = new HashMap<Long, Double>();
		for (final TimeSlot ts : timeslots) {
			final Long projectId = (long) ts.mProjectId;
			final Project project = id2project.get(projectId);
			final float net = Projects_Billing.times2Pay(ts.mStart, ts.mEnd, project);
			
			Double value = projectId2price.get(projectId);
			// The first slot seen for a project starts its sum at zero.
			if (value == null) value = 0.0;
			value += net;
			projectId2price.put(projectId, value);
		}
		
		System.out.println("UBill.checkUpdateBillPrices("+pBill+")");
		final ArrayList<ProjectValues.ValuedProject> projectValues = new ArrayList<ProjectValues.ValuedProject>();
		// HashMap iteration order is unspecified, so the projects in the result come in no fixed
		// order.
		for(Map.Entry<Long, Double> e: projectId2price.entrySet()) {
			final Double price = e.getValue();
			if (price == null || price < 0.01) continue;		
			final Project project = id2project.get(e.getKey());
			final String parentNames = UProject.getBillNames(project);
			final ProjectValues.ValuedProject vp = new ProjectValues.ValuedProject(parentNames, new TaxedValues(price.floatValue()));
			projectValues.add(vp);
			System.out.println("\t"+vp);
		}
		
		return new ProjectValues(projectValues);
		
	}
}
