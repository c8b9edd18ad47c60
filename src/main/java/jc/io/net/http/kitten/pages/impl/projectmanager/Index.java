/*
 * Entry page and shared helpers for the project manager pages. Its own request redirects to the
 * priorities list. A static last-view slot lets list pages record themselves so that edit, save
 * and control pages can redirect back to them. printMenu writes the common head, styles and
 * navigation bar that each page starts with. The file helpers resolve paths under a projectmanager
 * folder in the virtual host's static folder and create the directories as needed.
 */
package jc.io.net.http.kitten.pages.impl.projectmanager;

import java.io.File;

import jc.io.net.http.kitten.JcHttpKitten;
import jc.io.net.http.kitten.pages.KittenPageIf;
import jc.io.net.http.kitten.pages.impl.JcHtmlBuilder;
import jc.io.net.http.kitten.tools.config.VHost;
import jc.lib.io.textencoded.http.server3.exchange.request.JcHttpRequest;
import jc.lib.io.textencoded.http.server3.exchange.response.JcHttpResponse;

public class Index implements KittenPageIf {

	@Override
	public boolean handleRequest(JcHttpKitten pKitten, JcHttpRequest pRequest, JcHttpResponse pResponse, VHost pVhost) throws Exception {
		pResponse.setReplyCodeRedirectTo(KittenPageIf.getLinkTo(Projects_ListPrios.class));
		return true;
	}

	/**
	 * There is one static slot for the whole process, so every session and user shares the view
	 * set by the most recent registerLastView call.
	 */
	private static Class<?> sLastView=null;
	public static  void  registerLastView(Class<?>    pLastPageClass) {sLastView=pLastPageClass;}
	public static  void  registerLastView(KittenPageIf pLastPage){registerLastView(pLastPage.getClass());}
	/**
	 * Falls back to Index, whose handler redirects on to Projects_ListPrios.
	 */
	private static Class<?> getLastView(){return sLastView==null?Index.class:sLastView;} 
	public static void redirectToLastView(JcHttpResponse pResponse) throws InstantiationException, IllegalAccessException {
		pResponse.setReplyCodeRedirectTo(getLinkToLastView());
	}
	public static String getLinkToLastView() throws InstantiationException, IllegalAccessException {
		return KittenPageIf.getLinkTo(getLastView());
	}
	
	/**
	 * Must be called first on a fresh builder: it adds the meta tags and styles and starts the
	 * body before writing the nav bar.
	 */
	public static void printMenu(JcHtmlBuilder html) throws InstantiationException, IllegalAccessException {
		html.addMetaCharset();
		html.addMetaViewport();
		html.addMetaTitle("JC Project Manager");
		html.addMetaStyle(
				 "td { white-space: nowrap; }\n"
				+"table { border: 0px; border-collapse: collapse; }\n"
				);
		html.addMetaStyle(""
			+"			.floating-menu {\r\n" +
			"				background: yellowgreen;\r\n" +
			"				padding-left: 10px;\r\n" +
			"				z-index: 100;\r\n" +
			"				text-align: left;\r\n" +
			"				position: fixed;\r\n" +
			"				top: 0px;\r\n" +
			"				width: 100%;\r\n" +
			"				height: 20px;\r\n" +
			"			}\r\n" +
			"			.main {\r\n" +
			"				margin-top: 30px; /* Add a top margin to avoid content overlay */\r\n" +
			"			}\r\n" +
			"	"
				);
		
		// After this call, callers add their page content into the body.
		html.startBody();
		html.add("<nav class='floating-menu'>");

		html.add("Navigation: ");

		html.addAnchor(KittenPageIf.getLinkTo(Projects_ListPrios.class)		, "Prios").add(" - ");
		html.addAnchor(KittenPageIf.getLinkTo(Projects_List.class)			, "Active Projects").add(" - ");
		html.addAnchor(KittenPageIf.getLinkTo(Projects_List.class, "showAll=true")			, "All Projects").add(" - ");
		html.addAnchor(KittenPageIf.getLinkTo(Projects_TimeLine.class)		, "TimeLine").add(" - ");
		html.addAnchor(KittenPageIf.getLinkTo(Projects_Billing.class)		, "Billing").add(" - ");
		html.addAnchor(KittenPageIf.getLinkTo(Bills_List.class)				, "Bills").add(" - ");
		html.addAnchor(KittenPageIf.getLinkTo(Clients_List.class)			, "Clients").add(" - ");
		html.addAnchor(KittenPageIf.getLinkTo(ToDos_List.class)				, "ToDos").add(" - ");
		
		html.addAnchor(KittenPageIf.getLinkTo(Control_Reset.class)	, "Reset DB PA").add(" - ");
		html.addAnchor(KittenPageIf.getLinkTo(Control_Restart.class), "Restart").add(" - "); 
		
		html.addAnchor(KittenPageIf.getLinkTo(Session_Logout.class)	, "Logout").add(" - ");

		html.addText("Version: 2019-06-17_3");
		
		html.add("</nav>\r\n\r\n");
	}

	/**
	 * Creates the projectmanager folder and the parent folder of pRelName if they are missing, but
	 * not the file itself. For example, "bills/b1.pdf" creates projectmanager/bills if absent and
	 * returns the path to b1.pdf inside it.
	 */
	public static File getFile(VHost pVhost, String pRelName) {
		File pm = new File(pVhost.getStaticFolder(),"projectmanager");
		if(!pm.exists())pm.mkdirs();
		final File ret = new File(pm, pRelName);
		final File p=ret.getParentFile();
		if(!p.exists())p.mkdirs();
		return ret;
	}
	/**
	 * Builds and returns the same File as getFile, with the same directory creation.
	 */
	public static File getFileURL(VHost pVhost, String pRelName) {
		File pm = new File(pVhost.getStaticFolder(),"projectmanager");
		if(!pm.exists())pm.mkdirs();
		final File ret = new File(pm, pRelName);
		final File p=ret.getParentFile();
		if(!p.exists())p.mkdirs();
		return ret;
	}
}
