/*
 * Part of the stand-in for the billing core: the core cannot be had here.
 */
package stubs.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One row of a {@link Data} table: named fields holding text. Numbers and dates (Unix seconds)
 * are kept as their decimal text; an absent field reads as null, 0 or 0.0.
 */
public class Row {

	private final Map<String, String> fields = new LinkedHashMap<String, String>();

	/**
	 * @param field a field name
	 * @return its value, or null when absent
	 */
	public synchronized String get(String field) {
		return fields.get(field);
	}

	/**
	 * @param field a field name
	 * @return its value as an int, 0 when absent or empty
	 */
	public int getInt(String field) {
		return (int) getLong(field);
	}

	/**
	 * @param field a field name
	 * @return its value as a long, 0 when absent or empty
	 */
	public long getLong(String field) {
		String v = get(field);
		return v == null || v.isEmpty() ? 0 : Long.parseLong(v.trim());
	}

	/**
	 * @param field a field name
	 * @return its value as a double, 0.0 when absent or empty
	 */
	public double getDouble(String field) {
		String v = get(field);
		return v == null || v.isEmpty() ? 0.0 : Double.parseDouble(v.trim());
	}

	/**
	 * Sets a field.
	 * 
	 * @param field a field name
	 * @param value its new value (stored as text; null removes the field)
	 * @return this row
	 */
	public synchronized Row set(String field, Object value) {
		if (value == null) {
			fields.remove(field);
		} else {
			fields.put(field, String.valueOf(value));
		}
		return this;
	}

	@Override
	public synchronized String toString() {
		return fields.toString();
	}
}
