/*
 * Lists all bills, newest created first, in two tables. The first shows dates, taxed amounts, a
 * check column for any exception raised while computing the project values, and a PDF download
 * link. The second is a compact copyable table of year, quarter, name and amounts. The page
 * registers itself with Index as the last view, which is where Index.redirectToLastView, used by
 * the save and delete handlers, leads.
 */
package jc.io.net.http.kitten.pages.impl.projectmanager;

import java.util.ArrayList;
import java.util.Date;

import jc.io.net.http.kitten.JcHttpKitten;
import jc.io.net.http.kitten.pages.KittenPageIf;
import jc.io.net.http.kitten.pages.impl.JcHtmlBuilder;
import jc.io.net.http.kitten.pages.impl.Util;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.Bill;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.ProjectValues;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.TaxedValuesFixed;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.UProject;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.USession;
import jc.io.net.http.kitten.tools.config.VHost;
import jc.lib.io.textencoded.html.JcUHtml;
import jc.lib.io.textencoded.html.enums.TableCellAlign;
import jc.lib.io.textencoded.http.server3.exchange.request.JcHttpRequest;
import jc.lib.io.textencoded.http.server3.exchange.response.JcHttpResponse;
import jc.lib.lang.JcUObject;
import jc.lib.lang.date.JcUDate;

public class Bills_List implements KittenPageIf {

	@Override public boolean handleRequest(JcHttpKitten pKitten, JcHttpRequest pRequest, JcHttpResponse pResponse, VHost pVhost) throws Exception {

		if (!USession.ensureLoggedin(pKitten, pRequest, pResponse, pVhost))
			return true;

		Index.registerLastView(this);
		JcHtmlBuilder html = new JcHtmlBuilder();
		Index.printMenu(html);
		html.addH1("Bills");
		html.addP(KittenPageIf.createAnchorTo(Bill_Edit.class, "Create new Bill", "?billId=0"));

		ArrayList<Bill> bills = UProject.sPA.loadInstances(Bill.class);
		// The arguments are swapped (p2, p1) so the list sorts by creation date in descending
		// order.
		bills.sort((p1, p2)->JcUObject.compareTo(p2.mCreatedDate, p1.mCreatedDate));

		
		//HTML TABLE
		html.addTableStart("border='1'");
		html.addTableHeader("ID","Name","Client","Status","Created","Billed",	"Pay Until",	"Paid",	"VATted",	"Netto",		"VAT",		"Brutto"	,	"Check",		"Bill","Times");
		for (Bill b : bills) {
			
			String editLink = KittenPageIf.createAnchorTo(Bill_Edit.class, ""+b.mId, "?billId="+b.mId);
			
			ProjectValues value = b.getValue();

			TaxedValuesFixed taxed = value.getTaxedValue();

			String check = "<font color='green'>OK</font>";
			// The exception text is escaped because it is placed into HTML; with no exception the
			// cell shows a green OK.
			if (value.getException() != null)	check = "<font color='red'>"+escape(""+value.getException())+"</font>";

			// These are the fields formatHTML requires, so the link is left out instead of
			// offering a download that would fail.
			final boolean	canDownload	= b.mClient!=null && b.mBilledDate!=null && b.mPayUntilDate!=null;
			final String	downloadBillLink		= !canDownload ? "" :
				"<a href='"+KittenPageIf.getLinkTo(Bill_DownloadGenerate.class, "billId="+b.mId)+"' target='_blank'><img width='14px' height='14px' src='img/download.png'></a>";
			
			// Stays empty, so the Times column is blank in every row.
			String downloadStatisticsLink="";
			

			html.addTableRow(TableCellAlign.RIGHT, 
					editLink,
					"<font color='"+b.mStatus.mHtmlColorName+"'>"+escape(b.mName)+"</font>",
					b.mClient==null ? "" : escape(b.mClient.mShortName), 
					b.mStatus, 
					
					Util.asDate(b.mCreatedDate),
					Util.asDate(b.mBilledDate),
					Util.asDate(b.mPayUntilDate),
					Util.asDate(b.mPaidDate), 
					Util.asDate(b.mVATtedDate), 
					
					TableCellAlign.RIGHT, taxed.getNetto(), 
					TableCellAlign.RIGHT, taxed.getVAT(),
					TableCellAlign.RIGHT, taxed.getBrutto(), 
					
					TableCellAlign.RIGHT, check, 
					TableCellAlign.CENTER, downloadBillLink, 
					TableCellAlign.CENTER, downloadStatisticsLink
					);
		}
		html.addTableEnd();

		html.addH2("Copyable Data");
		html.addTableStart("border='1'");
		html.addTableHeader("Jahr", "Quartal", "Nummer","Netto","USt","Brutto");
		for (Bill b : bills) {
			// Falls back to the creation date for bills not yet billed, so year and quarter follow
			// the billing date whenever one is set.
			Date date = JcUObject.getFirstNotNull(b.mBilledDate, b.mCreatedDate);
			TaxedValuesFixed value = b.getValue().getTaxedValue();
			html.addTableRow(TableCellAlign.RIGHT,
				""+JcUDate.getYear(date), 
				TableCellAlign.RIGHT, ""+JcUDate.getQuarter(date),
				escape(b.mName),
				TableCellAlign.RIGHT, value.getNetto(),
				TableCellAlign.RIGHT, value.getVAT(),
				TableCellAlign.RIGHT, value.getBrutto()
			);
					
		}
		html.addTableEnd();
		

		
		pResponse.write_setOk_setHtml(html.toString());
		return true;
	}

	/**
	 * A null value stays null instead of being escaped, for example a bill without a name.
	 */
	private static String escape(String pText) {
		return pText == null ? null : JcUHtml.escapeHTML(pText);
	}
	

}
