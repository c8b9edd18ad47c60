/*
 * Creates or updates a bill from the Bill_Edit form. After the login check, it rejects a name
 * already used by another bill. It then loads the existing bill, or starts a new one when billId
 * is below 1, and fills in missing dates that the chosen status implies. Every field is copied
 * onto the bill, the bill is saved and the browser is redirected to the last view.
 */
package jc.io.net.http.kitten.pages.impl.projectmanager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import jc.io.net.http.kitten.JcHttpKitten;
import jc.io.net.http.kitten.pages.KittenPageIf;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.Bill;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.BillStatus;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.Client;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.UProject;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.USession;
import jc.io.net.http.kitten.tools.config.VHost;
import jc.lib.io.textencoded.http.server3.exchange.request.JcHttpRequest;
import jc.lib.io.textencoded.http.server3.exchange.response.JcHttpResponse;
import jc.lib.lang.date.JcUCalendar;

public class Bill_Save implements KittenPageIf {

	@Override public boolean handleRequest(JcHttpKitten pKitten, JcHttpRequest pRequest, JcHttpResponse pResponse, VHost pVhost) throws Exception {

		if (!USession.ensureLoggedin(pKitten, pRequest, pResponse, pVhost))
			return true;

		//PARAMS
		int			billId				= pRequest.getParameters().getValue("billId").toInt(0);
		String		name					= pRequest.getParameters().getValue("name").toString();
		int			clientId				= pRequest.getParameters().getValue("clientId").toInt(0);
		BillStatus	status				= pRequest.getParameters().getValue("status").toEnum(BillStatus.class);
		Date			createdDate			= pRequest.getParameters().getValue("createdDate").toDate();
		Date			payuntilDate		= pRequest.getParameters().getValue("payuntilDate").toDate();
		Date			billedDate			= pRequest.getParameters().getValue("billedDate").toDate();
		Date			paidDate			= pRequest.getParameters().getValue("paidDate").toDate();
		Date			vattedDate			= pRequest.getParameters().getValue("vattedDate").toDate();
		String		projectValues		= pRequest.getParameters().getValue("projectValues").toString();

		//CHECKS
		//ensure NAME is available
		ArrayList<Bill> instances = UProject.sPA.loadInstances(Bill.class, " WHERE mname=? AND id<>"+billId, name);
		// id<>billId leaves out the bill being edited; for a new bill billId is 0, so any bill
		// with that name counts. The name is passed as a bound parameter.
		if (instances!=null && instances.size()>0) throw new IllegalArgumentException("Name '"+name+"' already exists, use another one!");

		//EXECUTE
		Bill bill = (billId<1? new Bill() : UProject.sPA.loadInstance(Bill.class, billId));

		// A missing clientId becomes 0 through toInt(0).
		Client client		= UProject.sPA.loadInstance(Client.class, clientId);
		//set dates if not set
		if (status == BillStatus.BILLING && createdDate == null) {
			createdDate	= new Date();
		}
		if (status == BillStatus.BILLED) {
			if (billedDate == null){
				billedDate	= new Date();
			}
		}
		// This runs after the billed-date default, so getPayUntilDate never receives a null billed
		// date from here.
		if (status == BillStatus.BILLED) {
			if (payuntilDate == null) {
				payuntilDate = getPayUntilDate(billedDate);
			}
		}
		if (status == BillStatus.PAID && paidDate == null) {
			paidDate	= new Date(); //today
		}
		if (status == BillStatus.VATTED && vattedDate == null) {
			vattedDate	= new Date(); //today
		}

		bill.mName			= name;
		bill.mClient			= client;
		bill.mStatus			= status;

		bill.mCreatedDate		= createdDate;
		bill.mPayUntilDate		= payuntilDate;
		bill.mBilledDate		= billedDate;
		bill.mPaidDate		= paidDate;
		bill.mVATtedDate		= vattedDate;
		bill.mProjectValues	= projectValues;

		//SAVE
		UProject.sPA.save(bill);

		Index.redirectToLastView(pResponse);
		return true;
	}

	/**
	 * Returns the 10th of the billed month, or the 10th of the next month when the 10th lies
	 * before the billed date. Example: billed on the 25th gives the 10th of the following month,
	 * and billed on the 5th gives the 10th of the same month.
	 */
	public static Date getPayUntilDate(Date pBilledDate) {
		Date ret = pBilledDate;

		//overwrite with day-of-month
		int targetDayOfMonth = 10;
		Calendar cal = JcUCalendar.modifyDate(ret, null, null, ""+targetDayOfMonth, null, null, null, null);
		ret = cal.getTime();
		

		//if before, use next month
		if (ret.before(pBilledDate)) {
			cal = JcUCalendar.modifyDate(ret, null, "+1", null, null, null, null, null);
			ret = cal.getTime();
		}


		return ret;
	}

}
