/*
 * Stand-in for the Perst object database (org.garret.perst), which no package registry serves.
 * It holds only the members that this project calls and keeps every object in memory.
 */
package org.garret.perst;

import java.util.Iterator;

/**
 * An iterator that can also be used in a for-each loop.
 * @param <T> element type
 */
public abstract class IterableIterator<T> implements Iterable<T>, Iterator<T> {
	/**
	 * @return this iterator
	 */
	@Override
	public Iterator<T> iterator() {
		return this;
	}
}
