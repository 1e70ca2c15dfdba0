/*
 * Stand-in for the Perst object database (org.garret.perst), which no package registry serves.
 * It holds only the members that this project calls and keeps every object in memory.
 */
package org.garret.perst;

/**
 * A stored set of objects.
 * @param <T> element type
 */
public interface IPersistentSet<T> extends IPersistent, ITable<T> {
	/**
	 * Removes every member.
	 */
	void clear();
}
