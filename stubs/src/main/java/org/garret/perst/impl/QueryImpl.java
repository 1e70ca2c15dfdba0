/*
 * Stand-in for the Perst object database (org.garret.perst), which no package registry serves.
 * It holds only the members that this project calls and keeps every object in memory.
 */
package org.garret.perst.impl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.garret.perst.GenericIndex;
import org.garret.perst.IterableIterator;
import org.garret.perst.Query;

/**
 * Runs the predicates described in {@link Query} by walking the given objects.
 * @param <T> object type
 */
public class QueryImpl<T> implements Query<T> {
	/**
	 * Does nothing: an index only speeds up a lookup, and the selection walks the objects it is
	 * given, which gives the same result.
	 */
	@Override
	public void addIndex(String key, GenericIndex<?> index) {
	}

	@Override
	public IterableIterator<T> select(Class cls, Iterator<T> iterator, String predicate) {
		List<Field> fields = new ArrayList<Field>();
		List<Object> values = new ArrayList<Object>();
		final List<Field> order = new ArrayList<Field>();
		final List<Boolean> descending = new ArrayList<Boolean>();
		List<String> tokens = tokenize(predicate);
		int i = 0;
		boolean orderBy = false;
		while (i < tokens.size()) {
			String t = tokens.get(i);
			if (!orderBy && t.equalsIgnoreCase("order") && i + 1 < tokens.size()
					&& tokens.get(i + 1).equalsIgnoreCase("by")) {
				orderBy = true;
				i += 2;
			} else if (orderBy) {
				order.add(field(cls, t));
				boolean desc = i + 1 < tokens.size() && tokens.get(i + 1).equalsIgnoreCase("desc");
				descending.add(desc);
				if (i + 1 < tokens.size() && (desc || tokens.get(i + 1).equalsIgnoreCase("asc"))) {
					i++;
				}
				i++;
				if (i < tokens.size() && !tokens.get(i).equals(",")) {
					throw new IllegalArgumentException("',' expected in: " + predicate);
				}
				i++;
			} else {
				if (!fields.isEmpty()) {
					if (!t.equalsIgnoreCase("and") || ++i >= tokens.size()) {
						throw new IllegalArgumentException("'and' expected in: " + predicate);
					}
					t = tokens.get(i);
				}
				if (i + 2 >= tokens.size() || !tokens.get(i + 1).equals("=")) {
					throw new IllegalArgumentException("field=value expected in: " + predicate);
				}
				fields.add(field(cls, t));
				values.add(literal(tokens.get(i + 2)));
				i += 3;
			}
		}
		List<T> result = new ArrayList<T>();
		while (iterator.hasNext()) {
			T obj = iterator.next();
			boolean match = true;
			for (int k = 0; k < fields.size() && match; k++) {
				match = matches(get(fields.get(k), obj), values.get(k));
			}
			if (match) {
				result.add(obj);
			}
		}
		if (!order.isEmpty()) {
			Collections.sort(result, new Comparator<T>() {
				@Override
				public int compare(T a, T b) {
					for (int k = 0; k < order.size(); k++) {
						int c = Container.compareKeys(get(order.get(k), a), get(order.get(k), b));
						if (c != 0) {
							return descending.get(k) ? -c : c;
						}
					}
					return 0;
				}
			});
		}
		return new IteratorWrapper<T>(result.iterator());
	}

	private static boolean matches(Object value, Object literal) {
		if (value instanceof Number && literal instanceof Number) {
			if (value instanceof Double || value instanceof Float || literal instanceof Double) {
				return ((Number)value).doubleValue() == ((Number)literal).doubleValue();
			}
			return ((Number)value).longValue() == ((Number)literal).longValue();
		}
		return Objects.equals(value, literal);
	}

	private static Object get(Field f, Object obj) {
		try {
			return f.get(obj);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Finds a field of the class or of one of its superclasses, whatever its access.
	 */
	static Field field(Class<?> cls, String name) {
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new IllegalArgumentException("No field " + name + " in " + cls.getName());
	}

	/**
	 * A quoted token keeps its leading quote so that it stays apart from keywords.
	 */
	private static Object literal(String token) {
		if (token.startsWith("'")) {
			return token.substring(1);
		} else if (token.equalsIgnoreCase("null")) {
			return null;
		} else if (token.equalsIgnoreCase("true") || token.equalsIgnoreCase("false")) {
			return Boolean.valueOf(token);
		}
		try {
			return token.matches("[-+]?\\d+") ? (Object)Long.valueOf(token) : (Object)Double.valueOf(token);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("Literal expected: " + token);
		}
	}

	/**
	 * Splits a predicate into words, numbers, "=", "," and quoted strings ("'" followed by the
	 * text, with '' read as one quote).
	 */
	private static List<String> tokenize(String s) {
		List<String> tokens = new ArrayList<String>();
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			if (Character.isWhitespace(c)) {
				i++;
			} else if (c == '\'') {
				StringBuilder sb = new StringBuilder("'");
				for (i++; ; i++) {
					if (i >= s.length()) {
						throw new IllegalArgumentException("Unterminated string in: " + s);
					}
					if (s.charAt(i) == '\'') {
						if (i + 1 < s.length() && s.charAt(i + 1) == '\'') {
							i++;
						} else {
							break;
						}
					}
					sb.append(s.charAt(i));
				}
				tokens.add(sb.toString());
				i++;
			} else if (c == '=' || c == ',') {
				tokens.add(String.valueOf(c));
				i++;
			} else {
				int start = i;
				while (i < s.length() && !Character.isWhitespace(s.charAt(i)) && "=,'".indexOf(s.charAt(i)) < 0) {
					i++;
				}
				tokens.add(s.substring(start, i));
			}
		}
		return tokens;
	}
}
