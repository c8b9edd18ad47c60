package jc.io.net.http.kitten.pages.impl.projectmanager.data;

/**
 * Stored as ordinal and chosen by ordinal in Project_Edit, so new constants go at the end. A lower ordinal counts as
 * higher in Project.getParentOrHigher.
 */
public enum ProjectType {
	/** No type chosen yet: what a new Project starts with. */
	$INVALID$,
	DEFAULT,
	/** A to-do item, listed by ToDos_List. */
	TODO,

	;
}
