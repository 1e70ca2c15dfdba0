/*
 * Stand-in for the Perst object database (org.garret.perst), which no package registry serves.
 * It holds only the members that this project calls and keeps every object in memory.
 */
package org.garret.perst.impl;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.garret.perst.Index;
import org.garret.perst.IterableIterator;

/**
 * An index of objects by explicit keys.
 * @param <T> member type
 */
public class KeyIndexImpl<T> extends IndexBase<T> implements Index<T> {
	KeyIndexImpl(boolean unique) {
		super(unique);
	}

	@Override
	public boolean put(Object key, T obj) {
		return insert(key, obj);
	}

	@Override
	public T remove(Object key) {
		return removeAt(find(key, null), key);
	}

	@Override
	public IterableIterator<Map.Entry<Object, T>> entryIterator() {
		List<Map.Entry<Object, T>> entries = new ArrayList<Map.Entry<Object, T>>();
		for (int i = 0; i < keys.size(); i++) {
			entries.add(new AbstractMap.SimpleImmutableEntry<Object, T>(keys.get(i), members.get(i)));
		}
		return new IteratorWrapper<Map.Entry<Object, T>>(entries.iterator());
	}
}
