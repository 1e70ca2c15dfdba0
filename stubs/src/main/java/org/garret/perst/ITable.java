/*
 * Stand-in for the Perst object database (org.garret.perst), which no package registry serves.
 * It holds only the members that this project calls and keeps every object in memory.
 */
package org.garret.perst;

import java.util.Iterator;

/**
 * A collection of stored objects that can be searched with a query.
 * @param <T> element type
 */
public interface ITable<T> extends Iterable<T> {
	/**
	 * @param obj object to add
	 * @return false when the collection refuses the object (a duplicate in a unique collection)
	 */
	boolean add(T obj);

	/**
	 * @param obj object to remove
	 * @return true when the object was in the collection
	 */
	boolean remove(Object obj);

	@Override
	Iterator<T> iterator();

	/**
	 * Selects the members that match a predicate, see {@link Query}.
	 * @param cls class whose fields the predicate names
	 * @param predicate condition and order, e.g. <code>name='a' and id=2 order by id</code>
	 * @return the matching members
	 */
	IterableIterator<T> select(Class cls, String predicate);
}
