/*
 * Builds an HTML select of all clients with an empty first option and a given preselected client.
 * It also loads bills by id strings, in the same way as UBill.
 */
package jc.io.net.http.kitten.pages.impl.projectmanager.util;

import java.sql.SQLException;
import java.util.ArrayList;

import jc.io.net.http.kitten.pages.impl.JcHtmlBuilder;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.Bill;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.Client;
import jc.lib.lang.JcULambda;
import jc.lib.lang.string.JcStringBuilder;

public class UClient {

	public static String createSelectionList(String pIdName, Client pSelectedItem) throws IllegalArgumentException, IllegalAccessException, ClassNotFoundException, SQLException {
		final ArrayList<Client> clients = UProject.sPA.loadInstances(Client.class);
		// The null put at index 0 renders as an option with empty value and title, allowing no
		// client to be chosen.
		clients.add(0, null);
		final JcULambda.JcLambda_TrU<Client, String> valueResolver = p -> p == null ? "" : p.mId + "";
		final JcULambda.JcLambda_TrU<Client, String> titleResolver = p -> p == null ? "" : p.mName;
		return JcHtmlBuilder.getInput_List(pIdName, 1, clients, valueResolver, titleResolver, pSelectedItem);
	}

	/**
	 * Each id string must parse as an int, or a NumberFormatException is thrown. The ids are
	 * joined with commas into a single IN clause.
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

}
