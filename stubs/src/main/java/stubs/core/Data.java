/*
 * Part of the stand-in for the billing core: the core cannot be had here.
 */
package stubs.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * What the core holds, in memory: named tables of {@link Row}s. Any table may be added by
 * adding its lines to the seed file, one row a line:
 * <pre>
 * # comment
 * table|field=value|field=value
 * </pre>
 * The methods are synchronized on this object; a handler that reads a value and writes back
 * one computed from it (a balance raised by a payment) holds <code>synchronized (data)</code>
 * around both.
 */
public class Data {

	/** The seed file, a class-path resource. */
	public static final String SEED = "/stubs/core/seed.txt";

	private static final Logger LOGGER = Logger.getLogger(Data.class);

	private final Map<String, List<Row>> tables = new HashMap<String, List<Row>>();

	/**
	 * @return the data seeded from {@link #SEED}
	 * @throws IOException when the seed cannot be read
	 */
	public static Data seeded() throws IOException {
		Data data = new Data();
		InputStream in = Data.class.getResourceAsStream(SEED);
		if (in == null) {
			throw new IOException("Seed not found: " + SEED);
		}
		try (BufferedReader reader = new BufferedReader(
				new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				String[] parts = line.split("\\|");
				Row row = new Row();
				for (int i = 1; i < parts.length; i++) {
					int eq = parts[i].indexOf('=');
					if (eq < 0) {
						throw new IOException("Bad seed line: " + line);
					}
					row.set(parts[i].substring(0, eq).trim(), parts[i].substring(eq + 1));
				}
				data.insert(parts[0].trim(), row);
			}
		}
		LOGGER.info("Seeded tables " + data.tables.keySet());
		return data;
	}

	/**
	 * @param table a table name
	 * @return its rows in insertion order (a copy of the list; the rows are the stored ones)
	 */
	public synchronized List<Row> rows(String table) {
		return new ArrayList<Row>(table(table));
	}

	/**
	 * @param table a table name
	 * @param field a field name
	 * @param value the value looked for
	 * @return the rows whose field equals the value
	 */
	public synchronized List<Row> select(String table, String field, Object value) {
		List<Row> list = new ArrayList<Row>();
		String v = String.valueOf(value);
		for (Row row : table(table)) {
			if (v.equals(row.get(field))) {
				list.add(row);
			}
		}
		return list;
	}

	/**
	 * @param table a table name
	 * @param field a field name
	 * @param value the value looked for
	 * @return the first row whose field equals the value, or null
	 */
	public synchronized Row find(String table, String field, Object value) {
		List<Row> list = select(table, field, value);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Adds a row. A row without an "id" gets the next free one of its table.
	 * 
	 * @param table a table name
	 * @param row the row
	 * @return the row
	 */
	public synchronized Row insert(String table, Row row) {
		if (row.get("id") == null) {
			long max = 0;
			for (Row r : table(table)) {
				max = Math.max(max, r.getLong("id"));
			}
			row.set("id", max + 1);
		}
		table(table).add(row);
		return row;
	}

	/**
	 * Removes a row.
	 * 
	 * @param table a table name
	 * @param row the row
	 * @return true if the table held it
	 */
	public synchronized boolean remove(String table, Row row) {
		return table(table).remove(row);
	}

	private List<Row> table(String name) {
		List<Row> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<Row>();
			tables.put(name, rows);
		}
		return rows;
	}
}
