/*
 * Persisted project node that forms a tree through mParent, where settings such as the hourly rate
 * and the billing project are looked up by walking toward the root. A single iterator drives every
 * ancestor lookup, depth count and full name. Identity and hashing use only the database id, while
 * sorting uses the name.
 */
package jc.io.net.http.kitten.pages.impl.projectmanager.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

import jc.lib.container.db.persistence.interfaces.JcPaClass;
import jc.lib.lang.JcULambda.JcGenericLambdaTest;
import jc.lib.lang.JcULambda.JcLambda_TrU;
import jc.lib.lang.string.JcStringBuilder;
import jc.lib.lang.string.JcUString;

@JcPaClass
public class Project implements Comparable<Project> {

	/**
	 * Walks the ancestors of a project, starting with its parent and ending at the root, never
	 * yielding the project itself. It returns itself as its Iterable, so each instance can be
	 * iterated only once.
	 */
	public static class ParentIterator implements Iterator<Project>, Iterable<Project> {

		private Project mProject;

		public ParentIterator(Project pProject) {
			this.mProject = pProject;
		}

		@Override
		public boolean hasNext() {
			if (this.mProject.mParent != null)
				return true;
			return false;
		}

		@Override
		public Project next() {
			this.mProject = this.mProject.mParent;
			return this.mProject;
		}

		@Override
		public Iterator<Project> iterator() {
			return this;
		}

	}

	public final int mId;

	public String mName;
	public Float mPayPerHour;
	public Float mFixPay;
	public Project mParent;
	public boolean mIsBillingProject;
	public long mTimeMs;
	public boolean mIsActive;
	public ProjectType mType;
	public boolean mShowOnBill;
	public int mPriority;

	public Project() {
		this.mId = 0;
		this.mName = "[neu]";
		this.mPayPerHour = null;
		this.mFixPay = null;
		this.mParent = null;
		this.mIsBillingProject = false;
		this.mTimeMs = 0;
		this.mIsActive = true;
		this.mType = ProjectType.$INVALID$;
		this.mShowOnBill = true;
		this.mPriority = 0;
	}

	/**
	 * The nearest rate wins: the project's own rate, otherwise the closest ancestor's, or null
	 * when no project up to the root has one.
	 */
	public Float getPayPerHour() {
		Project cur = this;
		while (cur != null) {
			if (cur.mPayPerHour != null) return cur.mPayPerHour;
			cur = cur.mParent;
		}
		return null;
	}

	@Override
	public String toString() {
		return this.mName;
	}

	@Override
	public int compareTo(Project pO) {
		return JcUString.compareTo(this.mName, pO.mName, false);
	}

	/**
	 * Compares only ids, so all unsaved projects with id 0 are equal to each other; hashCode uses
	 * the same id to stay consistent.
	 */
	@Override
	public boolean equals(Object pObj) {
		if (!(pObj instanceof Project)) return false;
		final Project other = (Project) pObj;
		if (this.mId == other.mId) return true;
		return false;
	}

	@Override
	public int hashCode() {
		return this.mId;
	}

	public boolean isTopLevel() {
		if (this.mParent == null) return true;
		return false;
	}

	public Project getParent(ProjectType pType) {
		for (Project p : this.getParentIterator())
			if (p.mType == pType) return p;
		return null;
	}

	/**
	 * Returns the closest ancestor whose type ordinal is less than or equal to the given type's
	 * ordinal, or null if none.
	 */
	public Project getParentOrHigher(ProjectType pType) {
		for (Project p : this.getParentIterator())
			if (p.mType.ordinal() <= pType.ordinal()) return p;
		return null;
	}

	/**
	 * Unlike the other ancestor lookups, this one checks the project itself first.
	 */
	public Project getParent_billing() {
		if (this.mIsBillingProject) return this;
		for (Project p : this.getParentIterator())
			if (p.mIsBillingProject) return p;
		return null;
	}

	public ParentIterator getParentIterator() {
		return new ParentIterator(this);
	}

	/**
	 * A top-level project has depth 0, its child depth 1.
	 */
	public int getParentDepth() {
		int counter = 0;
		for (Project p : this.getParentIterator())
			counter++;
		return counter;
	}

	/**
	 * Returns null when called on a top-level project, because the iterator never yields the
	 * project itself.
	 */
	public Project getTopLevelParent() {
		for (Project p : this.getParentIterator())
			if (p.isTopLevel()) return p;
		return null;
	}

	/**
	 * Ordered root first, down to the direct parent.
	 */
	public LinkedList<Project> getParentList() {
		final LinkedList<Project> ret = new LinkedList<>();
		for (Project p : this.getParentIterator())
			ret.addFirst(p);
		return ret;
	}

	/**
	 * Index 0 is the root; a depth past the end gives the direct parent. For root, A, then this,
	 * depth 5 returns A, and a top-level project returns null.
	 */
	public Project getParentByDepth(int pDepth) {
		final LinkedList<Project> list = this.getParentList();
		if (list.size() > pDepth) return list.get(pDepth);
		if (list.size() > 0) return list.get(list.size() - 1);
		return null;
	}

	/**
	 * Collects the matching names from this project up to the root, reverses them and joins them
	 * root first, so root, A and this give "Root - A - This".
	 */
	public String getFullName(JcGenericLambdaTest<Project> pTestLambda, JcLambda_TrU<Project, String> pToStrLambda) {
		final ArrayList<String> ps = new ArrayList<>();
		if (pTestLambda.run(this)) ps.add(pToStrLambda.run(this));
		for (Project p : this.getParentIterator())
			if (pTestLambda.run(p)) ps.add(pToStrLambda.run(p));
		Collections.reverse(ps);
		return JcStringBuilder.buildFromIterable(" - ", ps);
	}

	public String getFullName(JcGenericLambdaTest<Project> pTest) {
		return this.getFullName(pTest, p -> {
			return p.mName;
		});
	}

	public String getFullName() {
		return this.getFullName(p -> {
			return true;
		});
	}

	public String getFullName_billing() {
		return this.getFullName(p -> {
			return p.mIsBillingProject;
		});
	}

	public String getFullNameLinked_billing() {
		final JcLambda_TrU<Project, String> linker = new JcLambda_TrU<Project, String>() {

			@Override
			public String run(Project pT) {
				return null;
			}
		};
		return this.getFullName(p -> {
			return p.mIsBillingProject;
		}, linker);
	}

}
