/*
 * Stand-in for the Perst object database (org.garret.perst), which no package registry serves.
 * It holds only the members that this project calls and keeps every object in memory.
 */
package org.garret.perst;

import java.util.Iterator;

/**
 * A query over objects. The predicate language is the part of JSQL the project uses: conditions
 * <code>field=literal</code> joined by <code>and</code>, then optionally
 * <code>order by field [asc|desc], ...</code>. Literals are numbers, <code>null</code>,
 * <code>true</code>, <code>false</code> and strings in single quotes, where <code>''</code> stands
 * for one quote. An empty predicate selects everything.
 * @param <T> object type
 */
public interface Query<T> {
	/**
	 * Names an index that holds the objects by a key field.
	 * @param key the field name
	 * @param index the index
	 */
	void addIndex(String key, GenericIndex<?> index);

	/**
	 * @param cls class whose fields the predicate names
	 * @param iterator objects to select from
	 * @param predicate condition and order
	 * @return the matching objects
	 * @throws IllegalArgumentException when the predicate does not parse or names no field of cls
	 */
	IterableIterator<T> select(Class cls, Iterator<T> iterator, String predicate);
}
