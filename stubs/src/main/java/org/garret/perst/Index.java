/*
 * Stand-in for the Perst object database (org.garret.perst), which no package registry serves.
 * It holds only the members that this project calls and keeps every object in memory.
 */
package org.garret.perst;

import java.util.Map;

/**
 * An index of objects by an explicit key.
 * @param <T> member type
 */
public interface Index<T> extends GenericIndex<T> {
	/**
	 * @param key the key
	 * @param obj the object
	 * @return false when the index is unique and already holds the key
	 */
	boolean put(Object key, T obj);

	/**
	 * Removes the entry of a key.
	 * @param key the key
	 * @return the removed object
	 * @throws IllegalArgumentException when no entry has this key
	 */
	T remove(Object key);

	/**
	 * @return the entries in key order
	 */
	IterableIterator<Map.Entry<Object, T>> entryIterator();
}
