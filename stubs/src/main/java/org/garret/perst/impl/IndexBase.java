/*
 * Stand-in for the Perst object database (org.garret.perst), which no package registry serves.
 * It holds only the members that this project calls and keeps every object in memory.
 */
package org.garret.perst.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * Members kept in key order, with their keys in a parallel list.
 * @param <T> member type
 */
abstract class IndexBase<T> extends Container<T> {
	protected List<Object> keys = new ArrayList<Object>();
	private List<Object> committedKeys = new ArrayList<Object>();

	IndexBase(boolean unique) {
		super(unique);
	}

	/**
	 * @return the first position whose key is not below the given key
	 */
	int lowerBound(Object key) {
		int lo = 0, hi = keys.size();
		while (lo < hi) {
			int mid = (lo + hi) >>> 1;
			if (compareKeys(keys.get(mid), key) < 0) {
				lo = mid + 1;
			} else {
				hi = mid;
			}
		}
		return lo;
	}

	/**
	 * Puts a member after those with an equal key; refuses it in a unique index holding the key.
	 */
	boolean insert(Object key, T obj) {
		int pos = lowerBound(key);
		if (unique && pos < keys.size() && compareKeys(keys.get(pos), key) == 0) {
			return false;
		}
		while (pos < keys.size() && compareKeys(keys.get(pos), key) == 0) {
			pos++;
		}
		keys.add(pos, key);
		members.add(pos, obj);
		return true;
	}

	/**
	 * @param obj the member, or null for any member with the key
	 * @return its position, or -1
	 */
	int find(Object key, Object obj) {
		for (int i = lowerBound(key); i < keys.size() && compareKeys(keys.get(i), key) == 0; i++) {
			if (obj == null || members.get(i) == obj) {
				return i;
			}
		}
		return -1;
	}

	T removeAt(int pos, Object key) {
		if (pos < 0) {
			throw new IllegalArgumentException("Key not found: " + key);
		}
		keys.remove(pos);
		return members.remove(pos);
	}

	@Override
	void snapshot() {
		super.snapshot();
		committedKeys = new ArrayList<Object>(keys);
	}

	@Override
	void restore() {
		super.restore();
		keys = new ArrayList<Object>(committedKeys);
	}
}
