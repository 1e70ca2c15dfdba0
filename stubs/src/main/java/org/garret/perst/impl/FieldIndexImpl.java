/*
 * Stand-in for the Perst object database (org.garret.perst), which no package registry serves.
 * It holds only the members that this project calls and keeps every object in memory.
 */
package org.garret.perst.impl;

import java.lang.reflect.Field;

import org.garret.perst.FieldIndex;

/**
 * An index of objects by the value of one field.
 * @param <T> member type
 */
public class FieldIndexImpl<T> extends IndexBase<T> implements FieldIndex<T> {
	final Class<?> cls;
	final Field field;

	FieldIndexImpl(Class<?> cls, Field field, boolean unique) {
		super(unique);
		this.cls = cls;
		this.field = field;
	}

	Object keyOf(Object obj) {
		try {
			return field.get(obj);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public boolean put(T obj) {
		return insert(keyOf(obj), obj);
	}

	@Override
	public void remove(T obj) {
		Object key = keyOf(obj);
		removeAt(find(key, obj), key);
	}
}
