/*
 * Stand-in for the Perst object database (org.garret.perst), which no package registry serves.
 * It holds only the members that this project calls and keeps every object in memory.
 */
package org.garret.perst;

/**
 * An index of objects by the value of one of their fields.
 * @param <T> member type
 */
public interface FieldIndex<T> extends GenericIndex<T> {
	/**
	 * Adds an object under the current value of the indexed field.
	 * @param obj the object
	 * @return false when the index is unique and already holds that value
	 */
	boolean put(T obj);

	/**
	 * Removes an object, looked up by the current value of the indexed field.
	 * @param obj the object
	 * @throws IllegalArgumentException when the object is not found under that value (the field
	 *         changed after it was put)
	 */
	void remove(T obj);
}
