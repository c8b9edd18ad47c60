/*
 * Renders a logged-in page that lists unbilled time slots of one status, grouped under their
 * billing projects, and handles the form actions that change slot status or attach slots to a
 * bill. handleRequest resolves a TimeSlotStatus from the "action" parameter. It then either prints
 * the slot table (and, for billing statuses, a printout table) or runs setToStatus or assignToBill
 * and redirects to the show view. printSlotTable maps each slot to its billing parent with
 * createProject2TimeslotsMap and walks the project tree through printProject. printProjectHeader
 * totals each subtree with getProjectSubDuration and prices it with times2Pay.
 */
package jc.io.net.http.kitten.pages.impl.projectmanager;

import java.io.IOException;
import java.sql.SQLException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import jc.io.net.http.kitten.JcHttpKitten;
import jc.io.net.http.kitten.pages.KittenPageIf;
import jc.io.net.http.kitten.pages.impl.JcHtmlBuilder;
import jc.io.net.http.kitten.pages.impl.Util;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.Bill;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.BillStatus;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.Project;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.TimeSlot;
import jc.io.net.http.kitten.pages.impl.projectmanager.data.TimeSlotStatus;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.UBill;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.UProject;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.USession;
import jc.io.net.http.kitten.pages.impl.projectmanager.util.UTimeslot;
import jc.io.net.http.kitten.tools.config.VHost;
import jc.lib.collection.map.FastEqualsList;
import jc.lib.collection.map.JcMultiMap;
import jc.lib.io.textencoded.html.enums.TableCellAlign;
import jc.lib.io.textencoded.http.server3.exchange.request.JcHttpRequest;
import jc.lib.io.textencoded.http.server3.exchange.response.JcHttpResponse;
import jc.lib.io.textencoded.javascript.JScript;
import jc.lib.lang.JcULambda;
import jc.lib.lang.date.JcUCalendar;
import jc.lib.lang.exception.notimplemented.JcXNotImplementedCaseException;
import jc.lib.lang.string.JcUString;
import jc.lib.lang.variable.JcVariable;

public class Projects_Billing implements KittenPageIf {

	/**
	 * The action is "show" followed by the lowercased status name, so each status gets its own
	 * show view.
	 */
	public static String getLinkToChain(final TimeSlotStatus pChain) throws InstantiationException, IllegalAccessException {
		return KittenPageIf.getLinkTo(Projects_Billing.class, "action=show" + pChain.toString().toLowerCase());
	}

	/**
	 * The link text is the enum's own name, which is not escaped.
	 */
	public static String getAnchorToChain(final TimeSlotStatus pChain) throws InstantiationException, IllegalAccessException {
		final String link = getLinkToChain(pChain);

		return "<a href='" + link + "'>" + pChain + "</a>";
	}

	@Override
	public boolean handleRequest(final JcHttpKitten pKitten, final JcHttpRequest pRequest, final JcHttpResponse pResponse, final VHost pVhost) throws Exception {
		// When the login check fails, the method returns true so the request counts as handled,
		// and no page is built.
		if (!USession.ensureLoggedin(pKitten, pRequest, pResponse, pVhost)) return true;

		Index.registerLastView(this);

		JcHtmlBuilder html = new JcHtmlBuilder();

		Index.printMenu(html);
		// Index.printMenu closes the nav element, so the closing tag is removed here so that the
		// status links below stay inside it. It is closed again after them.
		html.replace("</nav>", "");
		html.add("<br/>\r\n\r\n");

		// Emits one bracketed link per status value, in declaration order, inside the reopened nav
		// element.
		for (TimeSlotStatus c : TimeSlotStatus.values()) html.add(" [ " + getAnchorToChain(c) + " ] \r\n");

		html.add("</nav>\r\n\r\n");

		// With no action parameter, the page shows the CLOSED status.
		String action = pRequest.getParameters().getValue("action").toString("show" + TimeSlotStatus.CLOSED);

		// The status is resolved from the whole action string, including its "show", "set" or
		// "assignToBill-" prefix, so each branch below works on the same status.
		TimeSlotStatus status = TimeSlotStatus.resolve(action);

		html.addBR();
		html.addH1("Items in " + JcUString.toCamelCase(status.toString()));

		// Branches on the action prefix. The two state-changing branches set a redirect to the
		// show view of the same status, and the HTML built so far is still written at the end.
		if (action.startsWith("show")) {
			printSlotTable(html, status, false);
			if (status.isForBilling()) printBillingTable(html, status);
		} else if (action.startsWith("set")) {
			setToStatus(pRequest, status);
			pResponse.setReplyCodeRedirectTo("?action=show" + status);
		} else if (action.startsWith("assignToBill")) {
			assignToBill(pRequest);
			pResponse.setReplyCodeRedirectTo("?action=show" + status);
		} else throw new JcXNotImplementedCaseException(action);

		pResponse.write_setOk_setHtml(html.toString());

		return true;
	}

	/**
	 * Builds one form holding the project tree with its open slots, the status buttons and the
	 * bill assignment controls. pExtended switches rows to the plain copy layout and drops the
	 * controls.
	 */
	private static void printSlotTable(final JcHtmlBuilder html, final TimeSlotStatus pStatus, final boolean pExtended) throws IllegalArgumentException, IllegalAccessException, ClassNotFoundException, SQLException, InstantiationException {
		ArrayList<Project> projects = UProject.sPA.loadInstances(Project.class);
		// Only slots stored with this status ordinal and with no bill (id 0 or NULL) are loaded.
		// Status is matched by ordinal, so the enum order must match the stored values.
		final ArrayList<TimeSlot> timeSlots = UProject.sPA.loadInstances(TimeSlot.class, "WHERE mstatus=? AND (mbillid=0 OR mbillid IS NULL)", pStatus.ordinal() + "");

		// Sorting here fixes the print order of sibling projects. The later retainAll keeps this
		// order.
		Collections.sort(projects);

		final HashMap<Long, Project> id2project = UProject.createId2ProjectsList(projects);

		// Slots are keyed by their billing project, not by the project they were booked on. Slots
		// whose project has no billing parent are reported in red and left out.
		final JcMultiMap<Project, TimeSlot> project2timeslots = createProject2TimeslotsMap(id2project, timeSlots, html);

		// filter out projects that aren't referenced in a timeslot to bill
		HashSet<Project> printCandidates = new HashSet<>();

		// A project is kept if it holds at least one slot, together with every project from its
		// parent iterator, so the tree path down to it can be printed.
		for (final Project p : projects) {
			FastEqualsList<TimeSlot> slotsTemp = project2timeslots.getValues(p);

			if (slotsTemp != null && slotsTemp.getItemCount() >= 1) {
				printCandidates.add(p);

				for (final Project pa : p.getParentIterator()) printCandidates.add(pa);

			}
		}

		final String link = KittenPageIf.getLinkTo(Projects_Billing.class);
		html.addForm(link, JcHtmlBuilder.FormSubmitType.GET);

		// retainAll filters in place and keeps the sorted order.
		projects.retainAll(printCandidates);

		// Printing starts at projects whose mParent is null, at depth 0. Children are reached
		// through printProject's recursion.
		printProjects(html, projects, null, 0, null, project2timeslots, pExtended, id2project);

		// The action controls are only added in the non-extended layout, which is what
		// handleRequest uses.
		if (!pExtended) {

			// Adds one submit button per status not marked dangerous. Its value "set" plus the
			// status name routes to setToStatus for that status.
			for (final TimeSlotStatus s : TimeSlotStatus.values()) if (!s.isDangerousSetting()) html.addInput_Submit("action", "set" + s);

			html.SCRIPT.require(JScript.checkbox_selectAll);
			html.add("<input type='checkbox' onClick='checkboxSelectAll(this,\"tsid\")' />" + "Select All ");
			html.addPStart();
			html.add("<b>Assign to Bill: </b>");
			html.add(UBill.createSelectionList("billId"));
			// The redirect after assigning goes to the status resolved from this button value.
			html.addButtonStart(JcHtmlBuilder.InputType.submit, "action", "assignToBill-" + TimeSlotStatus.CLOSED).add("Assign").addButtonEnd();

			html.addPEnd();
		}

		html.addFormEnd();

	}

	/**
	 * Opens a single table and prints each project whose parent is the same object as
	 * pParentProject (reference comparison), each followed by its subtree.
	 */
	public static void printProjects(final JcHtmlBuilder html, final ArrayList<Project> pProjects, final Project pParentProject, final int pDepth, final JcULambda.JcLambda_T<Project> pHandler,
	        JcMultiMap<Project, TimeSlot> pProject2timeslots, final boolean pExtended, final HashMap<Long, Project> pId2project) throws InstantiationException, IllegalAccessException {

		html.addTableStart("border='1'");

		if (pExtended) {
			html.addTableHeaderStart();
			html.addTableHeaderCell("Name", "colspan='10'");
			html.addTableHeaderEnd();
		}

		for (final Project p : pProjects) if (p.mParent == pParentProject) printProject(html, pProjects, p, pDepth, pHandler, pProject2timeslots, pExtended, pId2project);

		html.addTableEnd();

	}

	/**
	 * Prints one project, its own slots sorted by start time, then recurses into every child,
	 * matched by parent id, at six more levels of indentation.
	 */
	private static void printProject(final JcHtmlBuilder html, final ArrayList<Project> pProjects, final Project pProject, final int pDepth, final JcULambda.JcLambda_T<Project> pHandler,
	        final JcMultiMap<Project, TimeSlot> pProject2Timeslots, final boolean pExtended, final HashMap<Long, Project> pId2project) throws InstantiationException, IllegalAccessException {

		if (!pExtended) printProjectHeader(html, pDepth, pProject, pId2project, pProject2Timeslots);

		final FastEqualsList<TimeSlot> ts = pProject2Timeslots.getValues(pProject);

		if (ts != null && ts.getItemCount() > 0) {
			final ArrayList<TimeSlot> al = ts.toArrayList();
			al.sort(new Comparator<TimeSlot>() {

				@Override
			    public int compare(final TimeSlot pO1, final TimeSlot pO2) {
					// The long difference is taken as a double and reduced to its sign, so large
					// gaps cannot overflow an int. mStart must not be null.
					return (int) Math.signum((double) pO1.mStart.getTime() - pO2.mStart.getTime());
				}
			});
			for (final TimeSlot t : al)
				if (!pExtended)
					printTimeslot(html, t, pProject);
				else
					printTimeslot_CopyTable(html, t, pProject);
		}

		// Each level indents six more "&nbsp;". The parent chain must be free of cycles or this
		// recursion never ends.
		for (final Project p : pProjects) if (p.mParent != null)
			if (p.mParent.mId == pProject.mId) printProject(html, pProjects, p, pDepth + 6, pHandler, pProject2Timeslots, pExtended, pId2project);

	}

	/**
	 * Converts seconds to hours and multiplies by the project's hourly rate. For example, 5400 s
	 * at a rate of 40 gives 1.5 × 40 = 60. A project without a rate yields 0.
	 */
	public static float times2Pay(final Duration pDuration, final Project pProject) {
		Float pph = pProject.getPayPerHour();

		if (pph == null) return 0f;

		return pDuration.getSeconds() / 60f / 60f * pph;
	}

	public static float times2Pay(final Date pStart, final Date pEnd, final Project pProject) {
		return times2Pay(JcUCalendar.dates2duration(pStart, pEnd), pProject);
	}

	public static String times2PayStr(final Duration pDuration, final Project pProject) {
		float value = times2Pay(pDuration, pProject);

		// Both a missing rate and a zero duration end up as an empty cell instead of a zero
		// amount.
		if (value == 0) return "";

		return value2MoneyStr(value);
	}

	/**
	 * Formats with the shared Util decimal format and appends a euro sign.
	 */
	public static String value2MoneyStr(final double pValue) {
		return Util.DECIMALFORMAT.format(pValue) + " €";
	}

	public static String times2PayStr(final Date pStart, final Date pEnd, final Project pProject) {
		return times2PayStr(JcUCalendar.dates2duration(pStart, pEnd), pProject);
	}

	/**
	 * Groups slots under the project returned by getParent_billing of their own project. Every
	 * slot's project id must be a key in pId2project, or p is null.
	 */
	public static JcMultiMap<Project, TimeSlot> createProject2TimeslotsMap(final HashMap<Long, Project> pId2project, ArrayList<TimeSlot> pTimeSlots, final JcHtmlBuilder pHtml) {
		JcMultiMap<Project, TimeSlot> project2timeslots = new JcMultiMap<>();

		for (TimeSlot ts : pTimeSlots) {
			// The int id is widened to a Long so it matches the map's Long keys; an Integer key
			// would never match.
			final Long projectId = (long) ts.mProjectId;
			Project p = pId2project.get(projectId);
			Project billingProject = p.getParent_billing();

			if (billingProject == null)
				pHtml.addRed("Project '" + escapeHtml(String.valueOf(p)) + "' cannot be billed! Parents: " + escapeHtml(p.getFullName()));
			else
				project2timeslots.put(billingProject, ts);

		}

		return project2timeslots;

	}

	/**
	 * Prints one slot row with an edit link, description, date, start, end, duration, pay and a
	 * selection checkbox. The pay uses the rate of the project passed in, which is the billing
	 * project from the map.
	 */
	public static void printTimeslot(final JcHtmlBuilder html, final TimeSlot t, final Project project) throws InstantiationException, IllegalAccessException {
		Duration duration = JcUCalendar.dates2duration(t.mStart, t.mEnd);

		String durationString = UProject.formatDuration(duration);
		// Durations under 900 s (15 minutes) or over 43200 s (12 hours) are shown in orange. For
		// example, a 10-minute slot (600 s) is flagged.
		if (duration.getSeconds() < 900 || 43200 < duration.getSeconds()) durationString = "<font color='orange'>" + durationString + "</font>";

		// The checkbox's data-project-id lets the header checkbox select all slots of one billing
		// project.
		final String checkbox = "<input type='checkbox' name='tsid' value='" + t.mId + "' data-project-id='" + project.mId + "'/>";
		final String timeSlotEditLink = KittenPageIf.createAnchorTo2(Timeslot_Edit.class, t.mId + "", "timeslotId=" + t.mId);
		html.addTableRow(TableCellAlign.RIGHT, "(" + timeSlotEditLink + ")", escapeHtml(t.mTaskDesc), Util.DATEFORMAT.format(t.mStart), Util.TIMEFORMAT.format(t.mStart), t.mEnd == null ? "" : Util.TIMEFORMAT.format(t.mEnd), TableCellAlign.RIGHT, durationString,
		        TableCellAlign.RIGHT, times2PayStr(t.mStart, t.mEnd, project), checkbox);
	}

	/**
	 * Used for Billing-Table
	 *
	 * @param html
	 * @param t
	 * @param project
	 */
	public static void printTimeslot_CopyTable(final JcHtmlBuilder html, final TimeSlot t, final Project project) {
		//only for printed version

		final String projectName = (project == null) ? "[null]" : project.getFullName_billing();
		// The task description is appended in parentheses only when JcUString.isValid accepts it.
		// Otherwise the billing name stands alone.
		String printName = (JcUString.isValid(t.mTaskDesc)) ? projectName + " (" + t.mTaskDesc + ")" : projectName;

		// The fourth cell is left empty in the printout.
		html.addTableRow(Util.DATEFORMAT_NWD.format(t.mStart), Util.TIMEFORMAT.format(t.mStart), t.mEnd == null ? "" : Util.TIMEFORMAT.format(t.mEnd), "", escapeHtml(printName));
	}

	/**
	 * Replaces the five HTML-special characters with entities. A null input is passed back as
	 * null.
	 */
	private static String escapeHtml(final String pText) {
		if (pText == null) return null;
		final StringBuilder sb = new StringBuilder(pText.length());
		for (final char c : pText.toCharArray()) {
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Prints a printout table of the given slots in start order. The list is sorted in place, so
	 * the caller's list is reordered. Each slot is shown under its own project's billing name, and
	 * "[null]" is shown when the project id is not found.
	 */
	public static void printBillingTable(final JcHtmlBuilder html, final TimeSlotStatus oStatus, final ArrayList<TimeSlot> timeSlots) throws IllegalArgumentException, IllegalAccessException, ClassNotFoundException, SQLException {

		ArrayList<Project> projects = UProject.sPA.loadInstances(Project.class);

		final HashMap<Long, Project> id2project = UProject.createId2ProjectsList(projects);

		//Start Output
		timeSlots.sort(new Comparator<TimeSlot>() {

			@Override
		    public int compare(final TimeSlot pO1, final TimeSlot pO2) {
				return (int) Math.signum((double) pO1.mStart.getTime() - pO2.mStart.getTime());
			}
		});
		html.addH1("Printout" + ((oStatus != null) ? " for " + JcUString.toCamelCase(oStatus.toString()) : ""));
		html.addTableStart("border='1'");

		for (final TimeSlot ts : timeSlots) {
			final Project p = id2project.get((long) ts.mProjectId);
			printTimeslot_CopyTable(html, ts, p);
		}

		html.addTableEnd();
	}

	public static void printBillingTable(final JcHtmlBuilder html, final TimeSlotStatus pStatus) throws IllegalArgumentException, IllegalAccessException, ClassNotFoundException, SQLException {
		// Unlike printSlotTable's query, this loads every slot of the status, including slots
		// already assigned to a bill.
		ArrayList<TimeSlot> timeSlots = UProject.sPA.loadInstances(TimeSlot.class, "WHERE mstatus=?", pStatus.ordinal() + "");
		printBillingTable(html, pStatus, timeSlots);
	}

	/**
	 * Adds up the durations of the slots keyed to this project plus, recursively, those of all its
	 * children. Slots are keyed by billing project, so only billing projects contribute their own
	 * time. Every level rescans all projects, and a cycle in the parent chain would never end.
	 */
	private static Duration getProjectSubDuration(final HashMap<Long, Project> pId2projectMap, final JcMultiMap<Project, TimeSlot> pProject2timeslots, final Project pProject) {
		FastEqualsList<TimeSlot> ts = pProject2timeslots.getValues(pProject);
		Duration ret = Duration.ofMillis(0);

		if (ts != null && ts.getItemCount() > 0) for (final TimeSlot t : ts) {
			Duration dur = JcUCalendar.dates2duration(t.mStart, t.mEnd);
			ret = ret.plus(dur);
		}

		final ArrayList<Project> children = getProjectChildren(pId2projectMap, pProject);

		for (final Project c : children) {
			Duration dur = getProjectSubDuration(pId2projectMap, pProject2timeslots, c);
			ret = ret.plus(dur);
		}

		return ret;
	}

	/**
	 * Finds children by comparing parent ids. Root projects get -1, so they never match a real id.
	 */
	private static ArrayList<Project> getProjectChildren(final HashMap<Long, Project> pId2projectMap, final Project pProject) {
		ArrayList<Project> ret = new ArrayList<>();

		final int findId = pProject.mId;
		for (Project p : pId2projectMap.values()) {
			int childParentId = (p.mParent != null) ? p.mParent.mId : -1;
			if (childParentId == findId) ret.add(p);
		}

		return ret;
	}

	private static void printProjectHeader(final JcHtmlBuilder html, final int pDepth, final Project pProject, final HashMap<Long, Project> pId2projectMap, final JcMultiMap<Project, TimeSlot> pProject2Timeslots) throws InstantiationException, IllegalAccessException {
		// Indentation is pDepth copies of "&nbsp;", and depth grows by six per tree level.
		String indent = JcUString.createString("&nbsp;", pDepth);
		String linkProject = UProject.adjustFormatting(pProject, KittenPageIf.createAnchorTo(Projects_List.class, escapeHtml(pProject.mName), "?projectId=" + pProject.mId));
		String linkDetails = KittenPageIf.createAnchorTo(Project_ShowDetails.class, "Details", "?id=" + pProject.mId);
		String linkEdit = KittenPageIf.createAnchorTo(Project_Edit.class, "Edit", "?id=" + pProject.mId + "&parentId=" + ((pProject.mParent == null) ? 0 : pProject.mParent.mId));

		String linkTodo = KittenPageIf.createAnchorTo(Project_Edit.class, "+ToDo", "?id=0&parentId=" + pProject.mId + "&type=TODO&showOnBill=false");
		String linkCreateTimeslot = KittenPageIf.createAnchorTo(Timeslot_Edit.class, "+Timeslot", "?createTimeslotForProjectId=" + pProject.mId + "&timeslotId=" + 0);
		String tags = " (" + ((pProject.mIsBillingProject) ? "B" : "") + ((pProject.mShowOnBill) ? "S" : "") + ((pProject.getPayPerHour() == null) ? "<font color='red'> No Pay! </font>" : "") + ")";
		// With no tag set, the string is just " ()" (three characters), so anything under four
		// means no tags and it is dropped. For example, a billing project alone gives " (B)",
		// which has four characters and is kept.
		if (tags.length() < 4) tags = "";

		final FastEqualsList<TimeSlot> timeslots = pProject2Timeslots.getValues(pProject);
		// The checkbox is only offered when the project has its own slots. Clicking it selects
		// every tsid box whose data-project-id equals this project's id.
		final String checkBox = (timeslots == null || timeslots.getItemCount() < 1) ? "" : "<input style='outline: 1px solid #1e5180' type='checkbox' onClick='checkboxSelectWith(this, \"tsid\", \"data-project-id\", \"" + pProject.mId + "\")' />";

		// The header shows the total for the whole subtree, priced at this project's own rate.
		Duration totalDuration = getProjectSubDuration(pId2projectMap, pProject2Timeslots, pProject);
		html.addTableRow(indent + linkProject + tags, JcHtmlBuilder.TdOption.COLSPAN, "4", //
		        " [" + linkDetails + "] [" + linkEdit + "] [" + linkTodo + "] [" + linkCreateTimeslot + "]", //
		        TableCellAlign.RIGHT, "<b>" + UProject.formatDuration(totalDuration) + "</b>", TableCellAlign.RIGHT, "<b>" + times2PayStr(totalDuration, pProject) + "</b>", //
		        checkBox);

	}

	/**
	 * Loads every slot named by the tsid parameters, sets all of them to the status and saves them
	 * together.
	 */
	public static void setToStatus(final JcHttpRequest pRequest, final TimeSlotStatus pStatus) throws IllegalArgumentException, IllegalAccessException, ClassNotFoundException, SQLException, IOException {
		final JcVariable var = pRequest.getParameters().getValue("tsid");
		String[] ids = var.toStringArray();

		final ArrayList<TimeSlot> timeSlots = UTimeslot.loadTimeslotsByIds(ids);
		for (TimeSlot s : timeSlots) {
			s.mStatus = pStatus;
		}
		UProject.sPA.saveItems(timeSlots);
	}

	/**
	 * Moves the selected slots onto the chosen bill. If billId matches no bill, the target is null
	 * and the slots are detached from their current bill.
	 */
	public static void assignToBill(final JcHttpRequest pRequest) throws IllegalArgumentException, IllegalAccessException, ClassNotFoundException, SQLException, IOException {
		final JcVariable var = pRequest.getParameters().getValue("tsid");
		Long billId = pRequest.getParameters().getValue("billId").toLongR();
		ArrayList<Bill> bills = UProject.sPA.loadInstances(Bill.class);
		HashMap<Long, Bill> id2bill = new HashMap<>();

		// Bill ids are widened to long keys so the lookups by billId and by each slot's bill id
		// can match.
		for (final Bill bill : bills) id2bill.put((long) bill.mId, bill);

		Bill assignToBill = id2bill.get(billId);
		String[] ids = var.toStringArray();

		// Fails before loading anything when no slots are selected.
		if (ids == null || ids.length < 1) throw new IllegalArgumentException("No IDs were passed!");

		final ArrayList<TimeSlot> timeslots = UTimeslot.loadTimeslotsByIds(ids);

		//check if there is anything to be done
		for (final TimeSlot ts : timeslots) {
			final Bill oldBill = id2bill.get((long) ts.getBillId());

			if (oldBill != null && oldBill.mStatus != BillStatus.BILLING) throw new IllegalStateException("Timeslot " + ts.mId + " is already assigned to Bill " + ts.getBillId() + ", which is not in status " + BillStatus.BILLING + " anymore!");

			if (oldBill != null && assignToBill != null) throw new IllegalStateException("Timeslot " + ts.mId + " is already assigned to Bill " + ts.getBillId() + "!");

			if (assignToBill != null && assignToBill.mStatus != BillStatus.BILLING) throw new IllegalStateException("Cannot assign Timeslots to a Bill with status " + assignToBill.mStatus + "!");
		}

		// A set, so each bill touched by several slots is saved only once.
		HashSet<Bill> changedBills = new HashSet<>();

		for (final TimeSlot ts : timeslots) {
			Bill oldBill = id2bill.get((long) ts.getBillId());
			ts.setBill(oldBill, assignToBill);

			if (oldBill != null) changedBills.add(oldBill);

			if (assignToBill != null) changedBills.add(assignToBill);
		}

		// Saves the changed slots first, then every old and new bill touched by the change.
		UProject.sPA.saveItems(timeslots);
		UProject.sPA.saveItems(changedBills);

	}
}
