/*
 * Listeners sit in a copy-on-write list, so each trigger walks a snapshot and calls them in the
 * caller's thread, in the order added.
 */
package jc.lib.lang.thread.event;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Hands each triggered value to every listener added.
 */
public class JcEvent<T> {
	private final CopyOnWriteArrayList<Consumer<T>> mListeners = new CopyOnWriteArrayList<>();

	public void addListener(final Consumer<T> pListener) {
		mListeners.add(pListener);
	}

	public void trigger(final T pValue) {
		for (final Consumer<T> l : mListeners)
			l.accept(pValue);
	}
}
