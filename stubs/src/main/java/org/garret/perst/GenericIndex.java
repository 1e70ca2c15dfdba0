/*
 * Stand-in for the Perst object database (org.garret.perst), which no package registry serves.
 * It holds only the members that this project calls and keeps every object in memory.
 */
package org.garret.perst;

import java.util.Iterator;

/**
 * An index whose members are visited in key order.
 * @param <T> member type
 */
public interface GenericIndex<T> extends IPersistent, Iterable<T> {
	@Override
	Iterator<T> iterator();
}
