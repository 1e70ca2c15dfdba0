/*
 * Stand-in for the Perst object database (org.garret.perst), which no package registry serves.
 * It holds only the members that this project calls and keeps every object in memory.
 */
package org.garret.perst.impl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.garret.perst.Persistent;

/**
 * Members of a stored collection or index, kept in a list, with the copy taken at the last commit
 * so that a rollback can bring them back.
 * @param <T> member type
 */
abstract class Container<T> extends Persistent {
	protected final boolean unique;
	protected List<T> members = new ArrayList<T>();
	private List<T> committed = new ArrayList<T>();

	Container(boolean unique) {
		this.unique = unique;
	}

	void snapshot() {
		committed = new ArrayList<T>(members);
	}

	void restore() {
		members = new ArrayList<T>(committed);
	}

	/**
	 * @return the members; a copy when the storage's "perst.concurrent.iterator" property is set,
	 *         so that the container may change while it is walked
	 */
	public Iterator<T> iterator() {
		boolean concurrent = getStorage() != null
				&& Boolean.TRUE.equals(getStorage().getProperty("perst.concurrent.iterator"));
		return new IteratorWrapper<T>((concurrent ? new ArrayList<T>(members) : members).iterator());
	}

	/**
	 * Orders keys: null first, numbers by value, everything else by its own compareTo.
	 */
	@SuppressWarnings("unchecked")
	static int compareKeys(Object a, Object b) {
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		if (a instanceof Number && b instanceof Number && a.getClass() != b.getClass()) {
			return Double.compare(((Number)a).doubleValue(), ((Number)b).doubleValue());
		}
		return ((Comparable<Object>)a).compareTo(b);
	}
}
