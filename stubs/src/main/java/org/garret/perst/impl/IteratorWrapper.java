/*
 * Stand-in for the Perst object database (org.garret.perst), which no package registry serves.
 * It holds only the members that this project calls and keeps every object in memory.
 */
package org.garret.perst.impl;

import java.util.Iterator;

import org.garret.perst.IterableIterator;

/**
 * Read-only {@link IterableIterator} over another iterator.
 * @param <T> element type
 */
class IteratorWrapper<T> extends IterableIterator<T> {
	private final Iterator<T> it;

	IteratorWrapper(Iterator<T> it) {
		this.it = it;
	}

	@Override
	public boolean hasNext() {
		return it.hasNext();
	}

	@Override
	public T next() {
		return it.next();
	}
}
