/*
 * Renders one bill as a PDF and streams it to the browser. Two XHTML templates are loaded from
 * projectmanager/bill/ in the vhost's static folder. formatHTML fills the line template once per
 * valued project and splices those lines, the client fields, the dates and the totals into the
 * page template. The PDF printer then writes the result under pdfs/, named after the bill. The
 * chosen filename is stored on the bill and saved, and the file is served with caching off;
 * because file starts as null, each request generates the PDF again.
 */
package jc.io.net.http.kitten.pages.impl.projectmanager;

import java.io.File;
import java.sql.SQLException;

import jc.io.net.http.kitten.JcHttpKitten;
import jc.io.net.http.kitten.pages.KittenPageIf;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.Bill;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.ProjectValues;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.TaxedValuesFixed;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.UProject;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.USession;
import jc.io.net.http.kitten.tools.config.VHost;
import jc.lib.io.files.formats.pdf.htmltopdf.printer.JcUHtml2PdfPrinter;
import jc.lib.io.textencoded.html.JcUHtml;
import jc.lib.io.textencoded.http.server3.JcHttpHandler;
import jc.lib.io.textencoded.http.server3.exchange.request.JcHttpRequest;
import jc.lib.io.textencoded.http.server3.exchange.response.JcHttpResponse;
import jc.lib.lang.JcUFile;
import jc.lib.lang.date.JcUDate;

public class Bill_DownloadGenerate implements KittenPageIf {

	@Override public boolean handleRequest(JcHttpKitten pKitten, JcHttpRequest pRequest, JcHttpResponse pResponse, VHost pVhost) throws Exception {

		if (!USession.ensureLoggedin(pKitten, pRequest, pResponse, pVhost))
			return true;

		// PARAMETERS

		final int						billId			= pRequest.getParameters().getValue("billId").toInt();

		final Bill bill = UProject.sPA.loadInstance(Bill.class, billId);

		File file = null;
		if (file == null) {
			final File	baseDir		= JcUFile.getExisting_throwEx(pVhost.getStaticFolderFile(), "projectmanager/bill/");
			final File	src			= JcUFile.getExisting_throwEx(baseDir, "bill.xhtml");
			final File	src2			= JcUFile.getExisting_throwEx(baseDir, "bill_lines.xhtml");
			final String	html			= JcUFile.loadString(src);
			final String	line			= JcUFile.loadString(src2);

			final String outHTML = formatHTML(html, line, bill);

			// The filename comes from the bill name, which Bill_Save keeps unique among bills.
			final String filename = JcUFile.toValidFilename(bill.mName+".pdf");
			file = new File(baseDir, "pdfs/"+filename);
			// The base folder's URL is given to the renderer as the base location for the
			// template's relative references.
			JcUHtml2PdfPrinter.render(outHTML, baseDir.toURI().toURL(), file);
			System.out.println("PDF written to "+file);

			// The name is recorded and saved only after rendering has returned, so a failing
			// render leaves the stored mBillPdfName as it was.
			bill.mBillPdfName = filename;
			UProject.sPA.save(bill);
		}

		System.out.println("Serving PDF file "+file);
		// Caching is disabled because the same URL yields a newly generated file on each call.
		pResponse.setNoCaching();
		return JcHttpHandler.serveFile(file, pResponse);

	}

	/**
	 * Placeholders are plain %%KEY%% tokens replaced with String.replace, so every occurrence is
	 * replaced and any unknown token stays in the output. Text fields are HTML-escaped, while
	 * amounts are inserted through toString of the taxed values.
	 */
	private static String formatHTML(String pHTML, String pLine, Bill pBill) throws IllegalArgumentException, IllegalAccessException, ClassNotFoundException, SQLException {
		StringBuilder	insertLines	= new StringBuilder();
		{//lines
			// One copy of the line template is produced for each valued project, in getProjects
			// order; with no projects, %%LINES%% becomes empty.
			for (final ProjectValues.ValuedProject p : pBill.getValue().getProjects()) {
				final String			NAME		= "%%NAME%%";
				final String			BRUTTO	= "%%BRUTTO%%";
				final String			VAT		= "%%VAT%%";
				final String			NETTO	= "%%NETTO%%";
				String				line		= pLine;
				line = line.replace(NAME,	htmlEscape(p.mProjectName));
				line = line.replace(NETTO,	p.mTaxedValues.getNetto().toString());
				line = line.replace(VAT,		p.mTaxedValues.getVAT().toString());
				line = line.replace(BRUTTO,	p.mTaxedValues.getBrutto().toString());
				insertLines.append(line);
			}
		}

		String				html				= pHTML;

		final String			LINES			= "%%LINES%%";
		final String			CLIENT_NAME		= "%%CLIENT_NAME%%";
		final String			CLIENT_STREET	= "%%CLIENT_STREET%%";
		final String			CLIENT_CITY		= "%%CLIENT_CITY%%";
		final String			BILL_DATE		= "%%BILL_DATE%%";
		final String			BILL_NAME		= "%%BILL_NAME%%";
		final String			BILL_TOTAL_NETTO	= "%%BILL_TOTAL_NETTO%%";
		final String			BILL_TOTAL_VAT	= "%%BILL_TOTAL_VAT%%";
		final String			BILL_TOTAL_BRUTTO= "%%BILL_TOTAL_BRUTTO%%";
		final String			BILL_PAY_UNTIL	= "%%BILL_PAY_UNTIL%%";

		TaxedValuesFixed money = pBill.getValue().getTaxedValue();

		html = html.replace(LINES, insertLines.toString());
		// Each null check runs just before its field is used, so a missing client, billed date or
		// pay-until date aborts with IllegalStateException. These are the same three conditions
		// Bills_List checks before offering the download link.
		if (pBill.mClient == null) throw new IllegalStateException("Bill must have a Client!");
		html = html.replace(CLIENT_NAME,			htmlEscape(pBill.mClient.mName));
		html = html.replace(CLIENT_STREET,		htmlEscape(pBill.mClient.mStreet));
		html = html.replace(CLIENT_CITY,			htmlEscape(pBill.mClient.mCity));
		if (pBill.mBilledDate == null) throw new IllegalStateException("Bill must have a Billed Date!");
		// Both dates go through JcUDate.GERMAN_DATE_FORMAT, so billed and pay-until dates share
		// one format.
		html = html.replace(BILL_DATE, JcUDate.GERMAN_DATE_FORMAT.format(pBill.mBilledDate));
		html = html.replace(BILL_NAME, htmlEscape(pBill.mName));
		html = html.replace(BILL_TOTAL_NETTO,	money.getNetto().toString());
		html = html.replace(BILL_TOTAL_VAT,		money.getVAT().toString());
		html = html.replace(BILL_TOTAL_BRUTTO,	money.getBrutto().toString());

		if (pBill.mPayUntilDate == null) throw new IllegalStateException("Bill must have a Pay Until Date!");
		html = html.replace(BILL_PAY_UNTIL,		JcUDate.GERMAN_DATE_FORMAT.format(pBill.mPayUntilDate));

		return html;

	}

	/**
	 * Public so other pages can reuse the same escaping used for template values.
	 */
	public static String htmlEscape(String pNonHtml) {
		return JcUHtml.escapeHTML(pNonHtml);
	}

}
