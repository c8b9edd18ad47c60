/*
 * Writes HTML into one buffer owned by the root, which is the node built with a null parent. The
 * root also holds a stack of nodes whose opening tag is written but not yet closed, and every
 * other node reaches both through root(). start() writes an opening tag and pushes the node.
 * Building a node or calling end() closes whatever lies above that node's parent, so opening a
 * sibling closes the one before it.
 */
package jc.lib.io.textencoded.html.util;

import java.util.Stack;

import jc.lib.io.textencoded.html.JcHtmlBuilder;
import jc.lib.io.textencoded.html.enums.InlineActions;
import jc.lib.lang.JcUArray;
import jc.lib.lang.exception.notimplemented.JcXNotImplementedCaseException;
import jc.lib.lang.string.JcUString;

public class HtmlObj<TParent extends HtmlIntf<?>> implements HtmlIntf<TParent> {
	// # Private Members
	private final TParent      mParent;
	private final String       mTag;
	private final InlineActions mInlineMode;
	private final boolean      mSelfClosing;
	private final Stack<HtmlObj<?>> mBuildStack;
	private final StringBuilder	 mStringBuilder;
	private final HtmlObj<?>     mRoot;
	private final int              mDepth;

	protected HtmlObj(final TParent pParent, final String pTag,final InlineActions pInlineMode, final boolean pSelfClosing) {
		this.mParent      = pParent;
		this.mTag         = pTag;
		this.mInlineMode  = pInlineMode;
		this.mSelfClosing = pSelfClosing;
		if (pParent == null) {
			mBuildStack = new Stack<>();
			mStringBuilder = new StringBuilder();
			mRoot = this;
			mDepth = 0;
		} else {
			mBuildStack    = null;
			mStringBuilder = null;
			mRoot          = pParent.root();
			mDepth = pParent.getDepth() + 1;
		}
		// Does nothing for a new root, whose stack is still empty; for a child it closes every
		// node opened after the parent.
		ensureStackReduced();		
	}
	protected HtmlObj(final TParent pParent, final String pTag, final InlineActions pInlineMode) {
		this(pParent,pTag,pInlineMode, false);
	}
	protected HtmlObj(final TParent pParent, final String pTag) {
		this(pParent,pTag,InlineActions.FULL, false);
	}
	@Override
	public String toString() {
		// end() on the root closes every node still open, since no non-null top ever equals its
		// null parent; a child yields its tag name after depth tabs.
		if (isRoot()) {
			end();
			return mStringBuilder.toString();
		} else return indent()+mTag;
	}
	@Override
	public HtmlObj<?> root() {
		return this.mRoot;
	}	
	@Override
	public int getDepth() {
		return this.mDepth;
	}
	@Override
	public String indent() {
		return JcUString.createString("\t", getDepth());
	}

	@Override
	public TParent getParent() {
		return mParent;
	}	
	
	protected void start(final String... pOptions) {
		root().getBuildStack().push(this);
		
		// A self-closing node passes "/" as one more option, and closeAndPop() then writes no
		// closing tag for it.
		final String[] options = mSelfClosing ? JcUArray.extend(pOptions, new String[] {"/"}) : pOptions; 
		String text = "<" + mTag +  JcHtmlBuilder.trimOptions(options) + ">";
		// FULL and SUFFIX_TABS give the tag its own indented line; INDENT_NOBREAK_BREAK, ONE_LINE
		// and PREFIX_TABS indent it and leave the line open for content; the rest write it bare.
		switch(mInlineMode) {
			case FULL : 
				text = indent()+text+"\n";
				break;
			case INDENT_NOBREAK_BREAK : 
				text = indent()+text;
				break;
			case BREAK_AFTER : 
				break;
			case NONE : 
				break;
			case ONE_LINE :
				text = indent()+text;
				break;
			case PRE_SUF_TABS_LB : 
				break;
			case PREFIX_TABS : 
				text = indent()+text;
				break;
			case SUFFIX_TABS : 
				text = indent()+text+"\n";
				break;
			default : 
				throw new JcXNotImplementedCaseException(mInlineMode);
			}
		root().append(text);
	}
	public TParent end() {
		ensureStackReduced();
		return mParent;
	}
	// closes open tags until this object's parent is on top of the build stack
	private void ensureStackReduced() {
		final Stack<HtmlObj<?>> stack = root().getBuildStack();
		if (stack == null) return;
		while (!stack.isEmpty()) {
			final HtmlObj<?> top = stack.peek();
			if (top == mParent) break;
			top.closeAndPop();
		}
	}
	private void closeAndPop() {
		// Called only on the stack's top by ensureStackReduced(), which matters because the pop
		// below removes whatever is on top.
		String text = mSelfClosing ? "" : "</" + mTag + ">";
		switch(mInlineMode) {
			case FULL : 
				text = indent()+text+"\n";
				break;
			case INDENT_NOBREAK_BREAK : 
				text += "\n";
				break;
			case BREAK_AFTER : 
				text += "\n";
				break;
			case NONE : 
				break;
			case ONE_LINE :
				text += "\n";
				break;
			case PRE_SUF_TABS_LB : 
				break;
			case PREFIX_TABS : 
				text = indent()+text;
				break;
			case SUFFIX_TABS : 
				text = indent()+text+"\n";
				break;
			default : 
				throw new JcXNotImplementedCaseException(mInlineMode);
		}
		root().append(text);
		root().getBuildStack().pop();	
	}
	
	private boolean isRoot() {
		// Writes to standard output on every call, so each toString() prints a line too.
		System.out.println("HtmlObj.isRoot() => "+(mParent==null));
		if (mParent == null)
			return true;
		return false;
	}
	/**
	 * Null on every node but the root, like the buffer behind append() and getAllText(), so
	 * callers go through root().
	 */
	public Stack<HtmlObj<?>> getBuildStack() {
		return this.mBuildStack;
	}
	public void append(String pString) {
		this.mStringBuilder.append(pString);
	}
	public String getAllText() {
		return this.mStringBuilder.toString();
	}
	
}
