/*
 * Part of the stand-in for the billing core: the core cannot be had here.
 */
package stubs.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The functions the core serves, by function id and role. A role may call exactly the functions
 * registered for it: that is also the permitted list the core hands to the client at connect.
 */
public class Registry {

	/** The role of an administrator's login. */
	public static final String ADMIN = "admin";
	/** The role of a cashier's login. */
	public static final String CASHIER = "cashier";
	/** The role of a user's login (the users table). */
	public static final String USER = "user";
	/** Every role. */
	public static final String[] ALL = { ADMIN, CASHIER, USER };

	/**
	 * A registered function.
	 */
	public static final class Entry {
		/** The function id. */
		public final int fid;
		/** Its name, e.g. the client's wrapper class. */
		public final String name;
		/** The group that registered it. */
		public final String module;
		final Handler handler;

		Entry(int fid, String name, String module, Handler handler) {
			this.fid = fid;
			this.name = name;
			this.module = module;
			this.handler = handler;
		}
	}

	private final Map<String, TreeMap<Integer, Entry>> byRole =
			new HashMap<String, TreeMap<Integer, Entry>>();
	private String module = "";

	/**
	 * Registers the handlers of a group.
	 * 
	 * @param group the group
	 */
	void add(HandlerGroup group) {
		module = group.getClass().getSimpleName();
		group.register(this);
	}

	/**
	 * Registers a function.
	 * 
	 * @param fid the function id
	 * @param name its name, e.g. the client's wrapper class
	 * @param handler serves it
	 * @param roles the roles that may call it
	 * @throws IllegalStateException when a role already has a handler for this id
	 */
	public synchronized void register(int fid, String name, Handler handler, String... roles) {
		for (String role : roles) {
			TreeMap<Integer, Entry> map = byRole.get(role);
			if (map == null) {
				map = new TreeMap<Integer, Entry>();
				byRole.put(role, map);
			}
			if (map.containsKey(fid)) {
				throw new IllegalStateException("Function " + fid + " registered twice for " + role);
			}
			map.put(fid, new Entry(fid, name, module, handler));
		}
	}

	/**
	 * @param fid a function id
	 * @param role the caller's role
	 * @return the function, or null when it is unknown or the role may not call it
	 */
	public synchronized Entry get(int fid, String role) {
		TreeMap<Integer, Entry> map = byRole.get(role);
		return map == null ? null : map.get(fid);
	}

	/**
	 * @param role a role
	 * @return the functions the role may call, by function id
	 */
	public synchronized List<Entry> permitted(String role) {
		TreeMap<Integer, Entry> map = byRole.get(role);
		return map == null ? new ArrayList<Entry>() : new ArrayList<Entry>(map.values());
	}
}
