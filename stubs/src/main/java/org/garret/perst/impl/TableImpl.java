/*
 * Stand-in for the Perst object database (org.garret.perst), which no package registry serves.
 * It holds only the members that this project calls and keeps every object in memory.
 */
package org.garret.perst.impl;

import java.util.Collections;
import java.util.Comparator;

import org.garret.perst.IPersistentSet;
import org.garret.perst.IterableIterator;

/**
 * A stored collection: sorted by the members' compareTo (sorted collection), a set of distinct
 * objects (scalable set) or a plain list (relation).
 * @param <T> member type
 */
public class TableImpl<T> extends Container<T> implements IPersistentSet<T> {
	private static final Comparator<Object> NATURAL = new Comparator<Object>() {
		@Override
		public int compare(Object a, Object b) {
			return compareKeys(a, b);
		}
	};
	final boolean sorted;

	TableImpl(boolean sorted, boolean unique) {
		super(unique);
		this.sorted = sorted;
	}

	/**
	 * A sorted collection puts the object after the members that compare equal to it, or refuses
	 * it when it is unique and such a member exists; a set refuses an object it already holds.
	 */
	@Override
	public boolean add(T obj) {
		if (sorted) {
			int pos = Collections.binarySearch(members, obj, NATURAL);
			if (pos >= 0 && unique) {
				return false;
			}
			pos = pos < 0 ? -pos - 1 : pos;
			while (pos < members.size() && compareKeys(members.get(pos), obj) == 0) {
				pos++;
			}
			members.add(pos, obj);
			return true;
		}
		if (unique && indexOf(obj) >= 0) {
			return false;
		}
		return members.add(obj);
	}

	@Override
	public boolean remove(Object obj) {
		int i = indexOf(obj);
		if (i < 0) {
			return false;
		}
		members.remove(i);
		return true;
	}

	private int indexOf(Object obj) {
		for (int i = 0; i < members.size(); i++) {
			if (members.get(i) == obj) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void clear() {
		members.clear();
	}

	@Override
	public IterableIterator<T> select(Class cls, String predicate) {
		return new QueryImpl<T>().select(cls, iterator(), predicate);
	}
}
